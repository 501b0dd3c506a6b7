package co.cytero.videoapp.util

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/** The app's Glide module, for which Glide's generated API (GlideApp, GlideRequests, GlideRequest) stands. */
@GlideModule
class CyteroAppGlideModule : AppGlideModule()
