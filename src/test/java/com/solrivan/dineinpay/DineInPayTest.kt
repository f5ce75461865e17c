package com.solrivan.dineinpay

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.dineinpay.common.DineInPayViewModel
import com.solrivan.dineinpay.common.qrcode.QRInputField
import com.solrivan.dineinpay.common.state.DineInPayEvent
import com.solrivan.dineinpay.graph.dineInPayModule
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.navigation.NavigationEvent
import com.solrivan.navigation.Navigator
import com.solrivan.navigation.NavigatorImpl
import com.solrivan.navigation.deeplink.DeepLinkHandlerImpl
import com.solrivan.services.config.EnvironmentConfigRepo
import com.solrivan.services.config.HostEnvironment
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DineInPayTest {

    private class QaEnvironment : EnvironmentConfigRepo {
        override val environmentFlow = MutableStateFlow(HostEnvironment.PROD)
        override fun setEnvironment(environment: HostEnvironment) {
            environmentFlow.value = environment
        }
    }

    private val clicks = mutableListOf<String>()

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Analytics is not under test: its calls are recorded, nothing is sent.
        val analytics = Proxy.newProxyInstance(
            AnalyticsRepository::class.java.classLoader,
            arrayOf(AnalyticsRepository::class.java)
        ) { _, method, args ->
            if (method.name == "logMobilePayClick") clicks += args[0] as String
            null
        } as AnalyticsRepository
        startKoin {
            androidContext(app)
            modules(
                dineInPayModule,
                module {
                    single<Navigator> { NavigatorImpl(DeepLinkHandlerImpl(app)) }
                    single { CoroutineDispatchers(io = Dispatchers.Unconfined, main = Dispatchers.Unconfined) }
                    single<EnvironmentConfigRepo> { QaEnvironment() }
                    single { analytics }
                }
            )
        }
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun typedReceiptCodeOpensTheMobilePayPage() = runBlocking {
        val viewModel = getKoin().get<DineInPayViewModel>()
        viewModel.dispatch(DineInPayEvent.QRInputFieldChange(QRInputField.FIRST_SEGMENT, "12-34"))
        idle()
        viewModel.dispatch(DineInPayEvent.QRInputFieldChange(QRInputField.SECOND_SEGMENT, "ab1cd"))
        idle()
        assertTrue(viewModel.state.value.qrInputState.fields.secondSegment.valid)
        viewModel.dispatch(DineInPayEvent.ManualEntryQR)
        idle()

        val event = withTimeout(5_000) { getKoin().get<Navigator>().destinations.first() }
        val uri = (event as NavigationEvent.ViewUri).uri
        assertEquals("1234", uri.getQueryParameter("store"))
        assertEquals("AB1CD", uri.getQueryParameter("code"))
        assertEquals(listOf(uri.toString()), clicks)
    }

    @Test
    fun scannerClosesOnceACodeIsRecognized() {
        val viewModel = getKoin().get<DineInPayViewModel>()
        viewModel.dispatch(DineInPayEvent.RecognizedQR("https://diner.example/mobilepay?store=1&code=2"))
        idle()
        assertTrue(viewModel.state.value.qrWasRecognized)
        viewModel.dispatch(DineInPayEvent.CloseScanner)
        idle()
        assertFalse(viewModel.state.value.qrWasRecognized)
    }
}
