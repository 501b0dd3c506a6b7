package co.cytero.core.data.playback.ads.events
