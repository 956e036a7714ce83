/*
 * The actions framework's app component: the registry every action feature registers its provider
 * with, the use cases that load, follow and invoke actions of any registered type, and the theme
 * and view definition factory actions are drawn with.
 */
package com.pritelor.actions

import com.pritelor.actions.api.ActionRegistry
import com.pritelor.actions.api.view.ActionsTheme
import com.pritelor.actions.api.view.DefaultActionsTheme
import com.pritelor.actions.api.view.ViewDefinitionFactory
import com.pritelor.actions.domain.ActionDefaultUseCase
import com.pritelor.actions.domain.ActionInvocationUseCase
import com.pritelor.actions.domain.ActionLoadUseCase
import com.pritelor.actions.domain.ActionReactiveUseCase
import com.pritelor.actions.integration.view.DefaultViewDefinitionFactory
import com.pritelor.core.AppComponent

open class ActionComponent : AppComponent {

    val registry = ActionRegistry()

    open val theme: ActionsTheme by lazy { DefaultActionsTheme() }

    open val viewDefinitionFactory: ViewDefinitionFactory by lazy { DefaultViewDefinitionFactory(theme) }

    val actionDefaultUseCase by lazy { ActionDefaultUseCase(registry) }

    val actionLoadUseCase by lazy { ActionLoadUseCase(registry) }

    val actionReactiveUseCase by lazy { ActionReactiveUseCase(registry) }

    val actionInvocationUseCase by lazy { ActionInvocationUseCase(registry) }
}
