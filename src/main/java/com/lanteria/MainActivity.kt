/*
 * Runs the app's only screen: on a fresh launch it asks for the notification permission and starts
 * polling if the stored settings say so, then builds a four-tab bottom bar over a NavHost. Every
 * destination gets the same AcarsViewModel, so state set on one tab is seen on the others. The
 * ViewModel's snackbarMessage flow feeds one SnackbarHost, and each message is cleared through
 * dismissSnackbar once it has been shown. The selected tab is found by comparing the current
 * back-stack route with each tab's route, so it also follows back presses.
 */
package com.lanteria

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.lanteria.data.repository.SettingsRepository
import com.lanteria.ui.AcarsViewModel
import com.lanteria.ui.Screen
import com.lanteria.ui.screens.ComposeScreen
import com.lanteria.ui.screens.MessagesScreen
import com.lanteria.ui.screens.SettingsScreen
import com.lanteria.ui.screens.WeatherScreen
import com.lanteria.ui.theme.LanteRiaTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Long Hilt form, as there is no Hilt Gradle plugin. One AcarsViewModel is shared by all screens.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Hilt fills this field during super.onCreate, so it may only be read after that call, as the
     * launch check below does.
     */
    @Inject lateinit var settingsRepo: SettingsRepository

    /**
     * viewModels() scopes the instance to this activity and keeps it across recreation, so tests
     * that ask ViewModelProvider for this activity get the same object the screens use.
     */
    private val viewModel: AcarsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Auto-start follows the stored setting, not the ViewModel's initial config, and only on a
        // fresh launch, not on recreation.
        if (savedInstanceState == null) {
            // Notifications need this runtime permission from Android 13 on; asked once per fresh launch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
            // Reading the stored config suspends, so it runs in lifecycleScope instead of blocking
            // onCreate; if the activity is destroyed before the read finishes, the launch is
            // cancelled and nothing starts.
            lifecycleScope.launch {
                // first() takes the current stored value once; when it is false nothing is stopped
                // either, so a service that is already running is left alone.
                if (settingsRepo.config.first().autoStartPolling) viewModel.startPolling()
            }
        }

        setContent {
            LanteRiaTheme {
                val navController = rememberNavController()
                // As state, a change of destination, including one from the back button,
                // recomposes the bar and moves the selection.
                val backStackEntry by navController.currentBackStackEntryAsState()
                // remember keeps one host across recompositions, so a snackbar on screen is not
                // dropped when the UI redraws.
                val snackbarHostState = remember { SnackbarHostState() }
                val snackbarMessage by viewModel.snackbarMessage.collectAsState()

                // Each message shows once, then is cleared so the same text can come again.
                LaunchedEffect(snackbarMessage) {
                    snackbarMessage?.let {
                        // showSnackbar suspends until the snackbar is dismissed or times out, and
                        // only then is the message cleared. If a new message arrives first, the
                        // effect restarts with the new key, so the old call is cancelled and the
                        // new text is shown instead.
                        snackbarHostState.showSnackbar(it)
                        viewModel.dismissSnackbar()
                    }
                }

                // The list order sets the bar order. The labels are also the texts tests click to
                // switch tabs.
                val tabs = listOf(
                    Triple(Screen.Compose,  "Compose",  Icons.Filled.Edit),
                    Triple(Screen.Messages, "Messages", Icons.Filled.Email),
                    Triple(Screen.Weather,  "Weather",  Icons.Filled.Cloud),
                    Triple(Screen.Settings, "Settings", Icons.Filled.Settings),
                )

                Scaffold(
                    bottomBar = {
                        NavigationBar {
                            // Each Triple is unpacked into route holder, label and icon.
                            tabs.forEach { (screen, label, icon) ->
                                NavigationBarItem(
                                    selected = backStackEntry?.destination?.route == screen.route,
                                    onClick  = {
                                        navController.navigate(screen.route) {
                                            // Popping to the start destination keeps the back
                                            // stack at most one tab deep above Compose, so back
                                            // from any tab lands on Compose; saveState keeps the
                                            // popped tab's state for later.
                                            popUpTo(navController.graph.findStartDestination().id) {
                                                saveState = true
                                            }
                                            // Tapping the tab that is already showing does not
                                            // push a second copy of it.
                                            launchSingleTop = true
                                            // Going back to a tab brings back the state that
                                            // saveState kept when it was popped.
                                            restoreState    = true
                                        }
                                    },
                                    icon     = { Icon(icon, contentDescription = null) },
                                    label    = { Text(label) },
                                )
                            }
                        }
                    },
                    snackbarHost = { SnackbarHost(snackbarHostState) },
                ) { innerPadding ->
                    NavHost(
                        navController    = navController,
                        startDestination = Screen.Compose.route,
                        modifier         = Modifier.padding(innerPadding),
                    ) {
                        // All four routes receive the activity's single viewModel instead of
                        // making one per destination.
                        composable(Screen.Compose.route) { ComposeScreen(viewModel) }
                        composable(Screen.Messages.route) { MessagesScreen(viewModel) }
                        composable(Screen.Weather.route) { WeatherScreen(viewModel) }
                        composable(Screen.Settings.route) { SettingsScreen(viewModel) }
                    }
                }
            }
        }
    }
}
