/*
 * Shows one Airship Message Center message in a WebView and falls back to an error empty view when
 * it can't be shown. onViewCreated takes the message id from the nav serial and, on an IO
 * coroutine, looks it up in the inbox, fetching the inbox once and retrying if it is absent.
 * loadMessage records an analytics event, remembers the earlier read state, sets the title, loads
 * the page on the main thread and marks the message read. onError hides the browser, shows the
 * empty view and sets the message back to unread if it was unread before. The WebView client
 * answers auth challenges from the Airship host with the inbox user's credentials and sends
 * app-scheme links to in-app navigation.
 */
package com.pritelor.push.urbanairship

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.activity.theme.ActivityThemer
import com.pritelor.core.model.Product
import com.pritelor.push.PushAppComponent
import com.pritelor.push.analytics.RichPushTappedTrackEvent
import com.urbanairship.UAirship
import com.urbanairship.messagecenter.Message
import com.urbanairship.messagecenter.MessageCenter
import com.urbanairship.messagecenter.ui.widget.MessageWebView
import com.urbanairship.webkit.AirshipWebViewClient
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.R
import com.xomodigital.azimov.fragments.AzimovFragmentImpl
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.util.Log
import com.xomodigital.azimov.util.ReplaceInfoUtil
import com.xomodigital.azimov.util.Util
import com.xomodigital.azimov.view.emptyview.EmptyView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class UrbanAirshipPushMessageFragment : AzimovFragmentImpl() {

  /**
   * Resolved once, when the fragment is constructed; it supplies the title and subtitle of the
   * error state.
   */
  private val pushConfig =
    Product.getInstance().getAppComponent(PushAppComponent::class.java).config

  companion object {
    private const val TAG: String = "UrbanAirshipPushMessageFragment"
    private const val UA_HOST: String = "device-api.urbanairship.com"
  }

  /**
   * Work launched here runs off the main thread, which is why loadMessage switches to Main before
   * touching the WebView.
   */
  private val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)
  protected lateinit var browser: MessageWebView
  protected lateinit var emptyView: EmptyView
  private var activityThemer: ActivityThemer? = null
  /**
   * Stays null until a message loads; onError restores unread only when this is exactly false, so
   * null and true leave the read state alone.
   */
  private var wasReadBefore: Boolean? = null


  var messageId: String? = null

  private var message: Message? = null

  /**
   * The empty view is added after the browser, so it draws on top of it whenever it is visible.
   */
  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    // Uses the container's context, or else the Controller context; the `!!` throws if both are
    // null.
    browser =
      MessageWebView((container?.context ?: Controller.getContext())!!).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                              ViewGroup.LayoutParams.MATCH_PARENT)
      }
    activityThemer = ActivityThemer(requireActivity() as AppCompatActivity)
    emptyView = EmptyView(requireContext()).apply {
      EmptyView.Builder.with(this)
        .title(pushConfig.messageErrorStateTitle())
        .subtitle(pushConfig.messageErrorStateSubtitle())
        .state(-1)
        .build()
      visibility = View.GONE
    }

    return FrameLayout(container?.context ?: Controller.getContext()).apply {
      addView(browser)
      addView(emptyView)
    }
  }

  @Deprecated("Deprecated in Java")
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // Clearing the menu means this screen shows no option items.
    menu.clear()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    if (!UAirship.isTakingOff() && !UAirship.isFlying()) {
      Log.d(TAG, "Urban Airship is not taking off and not flying. Can't access inbox.")
      onError()
      return
    }

    // Copying nav into a local means the coroutine uses the value it had at launch.
    val nav = nav
    coroutineScope.launch {
      if (nav == null) {
        Log.d(TAG, "Nav is null.")
        onError()
        return@launch
      }

      messageId = nav.serial
      // If the cached inbox already holds the message, no network fetch happens.
      if (loadMessage(messageId)) return@launch

      // The error view appears when the fetch fails or the second lookup still finds
      // nothing.
      if (!MessageCenter.shared().inbox.fetchMessages() || !loadMessage(messageId)) {
        Log.d(TAG, "Message with id ${messageId} could not be found.")
        onError()
      }
    }
  }

  /**
   * Returns false with no side effects when the inbox lacks the id. The analytics event reads
   * isRead before markMessagesRead runs, so it records the state from before this view.
   */
  private suspend fun loadMessage(messageId: String?): Boolean {
    val message = MessageCenter.shared().inbox.getMessage(messageId) ?: return false
    Product.getInstance().getAppComponent(AnalyticsComponent::class.java).analyticsTrackUseCase.track(
      RichPushTappedTrackEvent(message.id, message.isRead, message.sentDate)
    ) { it }
    // Kept so that onError can undo the mark-read below.
    this@UrbanAirshipPushMessageFragment.wasReadBefore = message.isRead
    this@UrbanAirshipPushMessageFragment.message = message
    withContext(Dispatchers.Main) {
      activityThemer?.setTitle(message.title)
      browser.webViewClient = getWebViewClient()
      browser.loadMessage(message)
    }
    // The message is marked read after loading starts; a later WebView error on the Airship host
    // calls onError, which reverts this.
    MessageCenter.shared().inbox.markMessagesRead(message.id)
    return true
  }

  // Called from the IO coroutine too, so the views are changed on the main thread.
  private fun onError() = Util.runOnUiThread {
    browser.visibility = View.GONE
    emptyView.state = -1
    emptyView.visibility = View.VISIBLE
    message?.let { message ->
      if (wasReadBefore == false)
        MessageCenter.shared().inbox.markMessagesUnread(message.id)
    }
  }

  override fun onPause() {
    super.onPause()
    browser.onPause()
  }

  override fun onResume() {
    super.onResume()
    browser.onResume()
  }

  override fun onDestroyView() {
    coroutineScope.coroutineContext.cancelChildren()
    super.onDestroyView()
  }

  /**
   * Open so that subclasses can supply their own client; a fresh client is set on each message
   * load.
   */
  protected open fun getWebViewClient(): WebViewClient {
    return object : AirshipWebViewClient() {
      override fun onReceivedHttpAuthRequest(
        view: WebView, handler: HttpAuthHandler, host: String?,
        realm: String?
      ) {
        // Only an exact match with UA_HOST gets the inbox user's id and password; every other host
        // falls through to the Airship default.
        if (host == UA_HOST) {
          val user = MessageCenter.shared().inbox.user
          handler.proceed(user.id, user.password)
        } else {
          super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
      }

      @Suppress("OverridingDeprecatedMember")
      @Deprecated("Deprecated in Java")
      override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        val uri = Uri.parse(url)

        // A link whose scheme equals R.string.app_url_scheme is posted as a Nav, and returning
        // true stops the WebView from loading it.
        return if (requireContext().getString(R.string.app_url_scheme) == uri.scheme) {
          // App links are handed to the in-app navigation.
          ReplaceInfoUtil.post(Nav(uri))
          true
        } else {
          super.shouldOverrideUrlLoading(view, url)
        }
      }

      override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest, error: WebResourceError
      ) {
        // Errors on requests without a host are ignored.
        if (request.url.host != null) {
          val host = request.url.host
          // Only failures on the Airship host count as a failed message load.
          if (host!!.startsWith(UA_HOST))  {
            Log.d(TAG, "Error when loading message id ${messageId} in WebView")
            onError()
          }
        }
      }
    }
  }
}
