/*
 * Registers the interests feature with the product. It exposes one app component bundle and, when
 * the product can supply an ActionComponent, a detail-section provider for interest actions.
 */
package com.pritelor.interests

import android.content.Context
import android.database.Cursor

import com.pritelor.actions.ActionComponent
import com.pritelor.actions.integration.view.ActionDetailSection
import com.pritelor.core.AppComponent
import com.pritelor.core.ComponentBundle
import com.pritelor.core.Module
import com.pritelor.core.model.Product
import com.pritelor.interests.action.InterestActionType
import com.pritelor.interests.feature.interests.R
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.util.Log

class InterestsModule(context: Context, private val product: Product): Module {


    override val identifier: String = FEATURE_IDENTIFIER
    /**
     * Read from a string resource once, at construction.
     */
    override val version: String = context.getString(R.string.interests_version)

    /**
     * Lazy, so the component and its lazy-init helper are created once, on the first
     * getAppComponents call, and the same array is returned afterwards.
     */
    private val _appComponents: Array<ComponentBundle<out AppComponent>> by lazy {
        arrayOf(
            ComponentBundle(
                InterestsComponent::class,
                component = InterestsComponent(context, product),
                InterestsLazyInit(context, product)
            )
        )
    }

    override fun getAppComponents(): Array<ComponentBundle<out AppComponent>> {
        return _appComponents
    }


    override fun getDetailSectionProviders(): Map<String, (Cursor, DetailsView, DataObject) -> DetailsSection>? {
        try {
            // This is only a probe: the result is unused, and a thrown exception means there is no
            // ActionComponent, so the method falls through and returns null.
            product.getAppComponent(ActionComponent::class.java)

            return mapOf(
                InterestActionType.name.to {
                        cursor: Cursor,
                        detailsView: DetailsView,
                        display: DataObject ->

                    ActionDetailSection(InterestActionType, cursor, detailsView, display)
                }
            )
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "Error getting ActionComponent", e)
        } catch (e: ClassNotFoundException) {
            Log.i(TAG, "Unable to register interests with the ActionComponent")
        }

        return null
    }

    companion object {
        const val TAG = "InterestsModule"
        const val FEATURE_IDENTIFIER = "interests"
    }
}
