/*
 * The running app's product: it registers the feature modules and their app and screen
 * components, hands components out by class, and names the attendee API, URL auth replacer and
 * keys the app uses. start() makes it the instance that Product.getInstance() returns, registers
 * everything, calls each component's init, registers each screen's path with its fragment, and then
 * runs the modules' lazy initializers.
 */
package com.pritelor.core.model

import android.content.Context
import android.database.Cursor
import androidx.fragment.app.FragmentActivity
import com.pritelor.accessrestriction.domain.RoleAccessRestrictionValidator
import com.pritelor.core.AppComponent
import com.pritelor.core.ComponentBundle
import com.pritelor.core.LazyInitializer
import com.pritelor.core.Module
import com.pritelor.mvi.view.GenericListAdapter
import com.pritelor.screen.ScreenComponent
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.interfaces.AccessRestrictionValidator
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.fragments.notes.view.model.GenericViewModel
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.AttendeeApiWithUsernamePassword
import com.xomodigital.azimov.util.UrlAuthReplacer

open class Product(protected val mContext: Context) {

    private val modules = mutableListOf<Module>()
    private val appComponents = LinkedHashMap<Class<*>, AppComponent>()
    private val screenComponents = LinkedHashMap<Class<*>, ScreenComponent>()
    private val lazyInitializers = LinkedHashMap<Class<*>, LazyInitializer<*>>()
    private val detailSectionProviders =
        LinkedHashMap<String, (Cursor, DetailsView, DataObject) -> DetailsSection>()

    val registeredModules: List<Module> get() = modules

    val registeredScreenComponents: Collection<ScreenComponent> get() = screenComponents.values

    fun start() {
        instance = this
        registerModules()
        registerAppComponents()
        appComponents.values.toList().forEach { it.init() }
        screenComponents.values.toList().forEach { it.init() }
        registerScreenPaths()
        while (lazyInitializers.isNotEmpty()) {
            val componentClass = lazyInitializers.keys.first()
            runLazyInitializer(componentClass, lookUp(componentClass))
        }
    }

    /** Subclasses register their modules here, calling their parent first. */
    open fun registerModules() {}

    /** Subclasses register app components here, replacing those of the same class. */
    open fun registerAppComponents() {}

    fun registerModule(module: Module) {
        modules.add(module)
        module.getAppComponents().forEach { register(it, appComponents) }
        module.getScreenComponents().forEach { register(it, screenComponents) }
        module.getDetailSectionProviders()?.let { detailSectionProviders.putAll(it) }
    }

    fun <T : AppComponent> registerAppComponent(componentClass: Class<T>, component: T) {
        appComponents[componentClass] = component
    }

    /** Registers [component] with the [lazyInitializer] the product runs for it after every init. */
    fun <T : AppComponent> registerAppComponent(
        componentClass: Class<T>,
        component: T,
        lazyInitializer: LazyInitializer<in T>
    ) {
        registerAppComponent(componentClass, component)
        lazyInitializers[componentClass] = lazyInitializer
    }

    fun <T : ScreenComponent> registerScreenComponent(componentClass: Class<T>, component: T) {
        screenComponents[componentClass] = component
    }

    /** Registers [component] with the [lazyInitializer] the product runs for it after every init. */
    fun <T : ScreenComponent> registerScreenComponent(
        componentClass: Class<T>,
        component: T,
        lazyInitializer: LazyInitializer<in T>
    ) {
        registerScreenComponent(componentClass, component)
        lazyInitializers[componentClass] = lazyInitializer
    }

    /**
     * A screen component's path opens its fragment unless its init registered another fragment
     * (or an alias) for it.
     */
    private fun registerScreenPaths() {
        screenComponents.values.forEach { component ->
            if (Nav(component.path).fragmentClassName() == null) {
                Nav.regCustom(component.path, component.fragment.javaClass.name)
            }
        }
    }

    private fun <C : Any> register(bundle: ComponentBundle<out C>, into: MutableMap<Class<*>, C>) {
        into[bundle.componentClass.java] = bundle.component
        bundle.lazyInitializer?.let { lazyInitializers[bundle.componentClass.java] = it }
    }

    fun getDetailSectionProviders(): Map<String, (Cursor, DetailsView, DataObject) -> DetailsSection> =
        detailSectionProviders

    /**
     * The app component registered for [componentClass]; throws IllegalArgumentException when none
     * is.
     */
    fun <T : AppComponent> getAppComponent(componentClass: Class<T>): T =
        componentClass.cast(appComponents[componentClass] ?: missing(componentClass))

    /**
     * The screen component registered for [componentClass]; throws IllegalArgumentException when
     * none is.
     */
    fun <T : ScreenComponent> getScreenComponent(componentClass: Class<T>): T =
        componentClass.cast(screenComponents[componentClass] ?: missing(componentClass))

    /** An app or screen component registered for [componentClass], app components first. */
    fun <T : Any> lookUp(componentClass: Class<T>): T =
        componentClass.cast(
            appComponents[componentClass] ?: screenComponents[componentClass] ?: missing(componentClass)
        )

    @Suppress("UNCHECKED_CAST")
    private fun runLazyInitializer(componentClass: Class<*>, component: Any) {
        val initializer = lazyInitializers.remove(componentClass) as LazyInitializer<Any>? ?: return
        initializer.run(component)
    }

    private fun missing(componentClass: Class<*>): Nothing =
        throw IllegalArgumentException("No component registered for ${componentClass.name}")

    /**
     * The adapter of the app's generic lists (favorite sessions...): the first a registered module
     * supplies; throws IllegalStateException when none does.
     */
    fun getGenericListAdapter(activity: FragmentActivity?): GenericListAdapter<GenericViewModel> =
        modules.firstNotNullOfOrNull { it.getScheduleListAdapterCore(activity) }
            ?: throw IllegalStateException("No module supplies the generic list adapter")

    open fun getAttendeeApi(): AttendeeApi = AttendeeApiWithUsernamePassword()

    open fun getUrlAuthReplacer(): UrlAuthReplacer = UrlAuthReplacer()

    open fun getAttendeeDbKey(): String? = null

    /** Decides which restricted sessions the attendee may open. */
    open fun getAccessRestrictionValidator(): AccessRestrictionValidator = RoleAccessRestrictionValidator()

    open fun getLocalHMACApiKey(): String = ""

    companion object {
        private var instance: Product? = null

        @JvmStatic
        fun getInstance(): Product =
            instance ?: throw IllegalStateException("The product has not been started")
    }
}
