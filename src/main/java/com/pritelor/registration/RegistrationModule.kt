/*
 * Registers the registration feature with the product. It exposes the feature identifier and the
 * version string. It bundles a RegistrationComponent with an initializer that receives the service
 * provider. It also supplies a detail-section factory for registration actions, but only when an
 * ActionComponent can be resolved.
 */
package com.pritelor.registration

import android.content.Context
import android.database.Cursor

import com.pritelor.actions.ActionComponent
import com.pritelor.actions.integration.view.ActionDetailSection
import com.pritelor.core.AppComponent
import com.pritelor.core.ComponentBundle
import com.pritelor.core.Module
import com.pritelor.core.model.Product
import com.pritelor.core.util.*
import com.pritelor.feature.registration.R
import com.pritelor.registration.action.RegistrationActionType
import com.pritelor.registration.api.RegistrationService
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.util.Log

/**
 * Module defining the integration of all registration dependencies and providers within the product.
 */
class RegistrationModule(
    context: Context,
    private val product: Product,
    registrationServiceProvider: () -> RegistrationService
) : Module {

    override val identifier = FEATURE_IDENTIFIER
    /**
     * Read from a string resource once, when the module is constructed.
     */
    override val version = context.getString(R.string.registration_version)

    /**
     * Lazy, so the component is created only when the bundle array is first read, and the same
     * instance is returned on every later access. The service provider goes to
     * RegistrationLazyInitializer rather than straight into the component.
     */
    private val lazyAppComponents: Array<ComponentBundle<out AppComponent>> by lazy {
        arrayOf(
            ComponentBundle(
                RegistrationComponent::class,
                RegistrationComponent(context, product),
                RegistrationLazyInitializer(product, registrationServiceProvider)
            )
        )
    }

    override fun getAppComponents() = lazyAppComponents

    /**
     * Returns null when no ActionComponent can be resolved, so the product gets no registration
     * detail section. Otherwise it returns one entry keyed by the action type's name, whose
     * factory builds a new ActionDetailSection for each cursor, view and data object.
     */
    override fun getDetailSectionProviders() =
        product.actionComponent()?.let {
            mapOf<String, (Cursor, DetailsView, DataObject) -> DetailsSection>(
                RegistrationActionType.name to { cursor: Cursor,
                                                  detailsView: DetailsView,
                                                  dataObject: DataObject ->
                    ActionDetailSection(RegistrationActionType, cursor, detailsView, dataObject)
                }
            )
        }

    internal companion object {
        private const val TAG = "RegistrationModule"

        private const val FEATURE_IDENTIFIER = "registration"

        /**
         * Return the [ActionComponent] within the [Product] app or null if it does not belong.
         */
        internal fun Product.actionComponent(): ActionComponent? =
            try {
                get(this, ActionComponent::class)
            } catch (exception: IllegalArgumentException) {
                // Both lookup failures are logged as warnings and turned into null, so callers
                // treat a missing action feature as absent instead of failing.
                Log.w(TAG, "Error getting ActionComponent", exception)
                null
            } catch (exception: ClassNotFoundException) {
                Log.w(TAG, "Error getting ActionComponent", exception)
                null
            }
    }
}
