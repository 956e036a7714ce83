/*
 * Holds the web view screen's UI state and turns a target link into link data the screen can show.
 * load publishes Loading, then either Error or Success depending on the link-exchange use case;
 * when the exchange returns nothing, it builds the data by parsing the URI with Nav instead.
 * Intents sent through onIntent pass through a shared flow to an IntentCollector, which runs on
 * the Default dispatcher for as long as the view model lives.
 */
package com.pritelor.webview.view

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pritelor.webview.domain.model.LinkData
import com.pritelor.webview.domain.model.LinkExchangeResponse
import com.pritelor.webview.domain.usecase.GetLinkExchangeUseCase
import com.xomodigital.azimov.pojo.Nav
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class WebViewViewModel(private val getLinkExchangeUseCase: GetLinkExchangeUseCase) : ViewModel() {
    private val _state: MutableStateFlow<WebViewUiState> =
        MutableStateFlow(WebViewUiState.Uninitialized)
    val state = _state.asStateFlow()

    /**
     * replay = 1 keeps the latest intent, so the collector still receives an intent emitted before
     * its coroutine on Default has subscribed.
     */
    private val intents = MutableSharedFlow<WebViewViewIntent>(replay = 1)

    init {
        viewModelScope.launch(Dispatchers.Default) {
            intents.filterNotNull().collect(IntentCollector(this@WebViewViewModel))
        }
    }

    fun onIntent(intent: WebViewViewIntent) {
        viewModelScope.launch {
            intents.emit(intent)
        }
    }

    fun load(targetUri: String?) {
        viewModelScope.launch {
            _state.value = WebViewUiState.Loading
            // A null or empty target never reaches the use case and ends directly in Error.
            if (targetUri.isNullOrEmpty()) {
                _state.value = WebViewUiState.Error
                return@launch
            }
            when (val response = getLinkExchangeUseCase.get(targetUri)) {
                is LinkExchangeResponse.Error -> {
                    _state.value = WebViewUiState.Error
                }
                is LinkExchangeResponse.Data -> {
                    _state.value = WebViewUiState.Success(response.data)
                }
                is LinkExchangeResponse.Empty -> {
                    // Any exception in this branch, including the one thrown by !! when targetUrl
                    // is null, publishes Success with LinkData.empty rather than Error.
                    try {
                        val nav = Nav(
                            Uri.parse(targetUri)
                        )
                        val data = LinkData(
                            null,
                            nav.targetUrl!!,
                            mapOf(),
                            false
                        )
                        _state.value = WebViewUiState.Success(data)
                    } catch (ex: Exception) {
                        _state.value = WebViewUiState.Success(LinkData.empty)
                    }
                }
            }
        }
    }
}
