package com.solrivan.home.splashscreen

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.app.AwaitAppInit
import com.solrivan.home.graph.splashScreenModule
import com.solrivan.home.splashscreen.state.SplashScreenEvent
import com.solrivan.home.splashscreen.state.SplashScreenUiEffect
import com.solrivan.navigation.Navigator
import com.solrivan.navigation.NavigatorImpl
import com.solrivan.navigation.deeplink.DeepLinkHandler
import com.solrivan.navigation.deeplink.DeepLinkHandlerImpl
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.loyalty.LoyaltyAccountParams
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The splash job through the app's splashScreenModule: the animation ends, animationIsDone is
// set, and once the app is initialised the view model asks for MainActivity.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashScreenViewModelTest {

    // Loyalty state that is already past Uninitialized, so AwaitAppInit returns at once.
    private class SignedOutLoyaltyService : LoyaltyAccountService {
        override val accountState: StateFlow<LoyaltyAccountState> =
            MutableStateFlow(LoyaltyAccountState.SignedOut)
        private fun result(): CBResult<LoyaltyAccountState> = CBResult.success(accountState.value)
        override suspend fun initialize(email: String?) = result()
        override suspend fun signIn(email: String) = result()
        override suspend fun signOut() = result()
        override suspend fun refresh() = result()
        override suspend fun createOrUpdateAccount(params: LoyaltyAccountParams) = result()
        override suspend fun deleteAccount() = result()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun animationEndsAndMainActivityIsRequested() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val koin = startKoin {
            modules(
                splashScreenModule,
                module {
                    single<DeepLinkHandler> { DeepLinkHandlerImpl(app) }
                    single<Navigator> { NavigatorImpl(get()) }
                    single { CoroutineDispatchers() }
                    single { AwaitAppInit(SignedOutLoyaltyService()) }
                },
            )
        }.koin
        val viewModel = koin.get<SplashScreenViewModel>()
        var effect: SplashScreenUiEffect? = null
        viewModel.viewModelScope.launch { effect = viewModel.effects.first() }

        viewModel.dispatch(SplashScreenEvent.RunAnimation)

        // The view model's coroutines run on the main looper, which the test idles until the
        // effect arrives (the animation itself takes two seconds).
        val deadline = System.currentTimeMillis() + 10_000
        while (effect == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(viewModel.state.value.animationIsDone)
        assertEquals(SplashScreenUiEffect.NavigateToMainActivity, effect)
    }
}
