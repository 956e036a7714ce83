/*
 * The share feature: a share action on sessions, venues and index entries that opens the system
 * share sheet with the item's name and the app's link to its details page. It registers the
 * action with the actions framework once every component is up.
 */
package com.pritelor.share

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.pritelor.actions.RegisterActionInitializer
import com.pritelor.actions.api.ActionActivePredicate
import com.pritelor.actions.api.ActionInvokeUseCase
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionProvider
import com.pritelor.actions.api.ActionSource
import com.pritelor.actions.api.ActionTakeOverRender
import com.pritelor.actions.api.ActionTarget
import com.pritelor.actions.api.ActionType
import com.pritelor.actions.api.ActionViewAdapter
import com.pritelor.actions.api.ActionViewStyle
import com.pritelor.actions.api.view.ViewDefinitionStyle
import com.pritelor.core.AppComponent
import com.pritelor.core.ComponentBundle
import com.pritelor.core.Module
import com.pritelor.core.model.Product
import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.pojo.Nav

class ShareModule(context: Context, private val product: Product) : Module {

    override val identifier = "share"

    override val version: String = context.getString(R.string.share_version)

    private val component = ShareComponent()

    override fun getAppComponents(): Array<ComponentBundle<out AppComponent>> = arrayOf(
        ComponentBundle(ShareComponent::class, component, RegisterActionInitializer(product) { it.shareActionProvider })
    )
}

/** The share feature's component: its action provider. */
class ShareComponent : AppComponent {
    val shareActionProvider by lazy { ShareActionProvider() }
}

object ShareActionType : ActionType("share")

/** Sharing one data object; [sharing] while the share sheet is to be shown. */
data class ShareActionModel(override val target: ActionTarget, val sharing: Boolean = false) : ActionModel {
    override val type = ShareActionType
    override val requiresTakeOver: Boolean get() = sharing
}

/** Every session, venue and index entry can be shared. */
class ShareActionProvider : ActionProvider<ShareActionModel> {
    override val type = ShareActionType

    override val actionSource = object : ActionSource<ShareActionModel> {
        override fun appliesTo(objectType: String) = objectType in SHAREABLE_TYPES
        override suspend fun load(targets: List<ActionTarget>) = targets.map { ShareActionModel(it) }
    }

    override val actionViewAdapter = object : ActionViewAdapter<ShareActionModel> {
        override fun getViewDefinitionStyle(context: Context, action: ShareActionModel, style: ActionViewStyle) =
            ViewDefinitionStyle(R.drawable.share_ic_share, Settings.requireString("SEMANTICS_share_label", R.string.share_label))
    }

    /** Invoking asks for the share sheet, which only an activity can show. */
    override val actionInvokeUseCase = object : ActionInvokeUseCase<ShareActionModel> {
        override suspend fun invoke(action: ShareActionModel) = action.copy(sharing = true)
    }

    override val actionActivePredicate: ActionActivePredicate? = null

    override val actionTakeOverRender = object : ActionTakeOverRender<ShareActionModel> {
        override fun canRender(action: ShareActionModel) = action.sharing

        override fun render(activity: FragmentActivity, action: ShareActionModel, onInvoked: (ActionModel) -> Unit) {
            val dataObject = DataObject(action.target.objectType, action.target.serial.toLong())
            val text = listOf(dataObject.name(), Nav(dataObject).urlString(true)).filter { it.isNotEmpty() }.joinToString("\n")
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            activity.startActivity(Intent.createChooser(send, null))
            onInvoked(action)
        }
    }

    private companion object {
        val SHAREABLE_TYPES = setOf("event", "venue", "event_type")
    }
}
