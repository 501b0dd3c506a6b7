/*
 * Shows a web app full screen, with a splash screen, a loading placeholder and an error message,
 * driven by the state that WebAppViewModel publishes. The view model is built through a Hilt
 * creation callback that hands it this activity, and the Compose content collects its state to
 * pick what to draw. The activity finishes itself when that state is Closed, or when back is
 * pressed in any state other than Data.
 */
package tv.powr.core.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import tv.powr.core.R
import tv.powr.core.ui.theme.TvVideoAppTheme
import tv.powr.core.ui.webView.WebAppViewModel
import tv.powr.core.ui.webView.WebAppViewModel.State
import tv.powr.core.ui.webView.webapp.WebApp

@AndroidEntryPoint(ComponentActivity::class)
class WebAppActivity : Hilt_WebAppActivity() {

    /**
     * While the state is Data, this handler still consumes the back press but does nothing, so the
     * press never finishes the activity from here.
     */
    @Composable
    fun FinishOnBackClick(state: State) {
        BackHandler {
            if (state !is State.Data) {
                this@WebAppActivity.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen must be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // The view model is created lazily, on first use inside setContent, by the assisted
        // factory that receives this activity.
        val viewModel: WebAppViewModel by viewModels(
            extrasProducer = {
                defaultViewModelCreationExtras
                    .withCreationCallback<WebAppViewModel.DetailViewModelFactory> { factory ->
                        factory.create(activity = this)
                    }
            }
        )

        // The color is resolved once from resources and shared by the outer Box and WebApp, so
        // both use the same background.
        val backgroundColor = Color(resources.getColor(R.color.background))
        enableEdgeToEdge()
        setContent {
            TvVideoAppTheme {
                // Until the flow emits, Loading is assumed, so the first frame shows only the
                // background.
                val state by viewModel.state.collectAsState(State.Loading)
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundColor)
                ) {
                    FinishOnBackClick(state)
                    when (val currentState = state) {
                        // An empty placeholder, so only the background color is visible while
                        // loading.
                        State.Loading -> {
                            Box(Modifier.align(Alignment.Center))
                        }

                        is State.Data -> {
                            WebApp(
                                url = currentState.url,
                                webAppInterface = currentState.webAppInterface,
                                onError = viewModel::onError,
                                asyncActionResult = viewModel.message,
                                background = backgroundColor
                            )
                        }

                        State.Closed -> {
                            // Reached during composition, so finish runs as soon as Closed is
                            // observed.
                            this@WebAppActivity.finish()
                        }

                        // Error replaces the web app with a centered, localized message.
                        State.Error -> {
                            Text(
                                text = stringResource(id = R.string.something_went_wrong),
                                modifier = Modifier
                                    .align(Alignment.Center),
                                color = Color.White,
                                fontSize = 24.sp,
                                textAlign = TextAlign.Center
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
