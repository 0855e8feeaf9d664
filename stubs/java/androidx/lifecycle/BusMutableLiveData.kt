// Not a stand-in for a library: this is the app's own live-data-bus helper (used by
// com.alrolix.basecore.eventbus.LiveDataBus). It lives in package androidx.lifecycle because the
// code imports it from there, and it needs LiveData's package-private version counter.
package androidx.lifecycle

/**
 * A MutableLiveData for one bus subject. observe() delivers only values set after subscribing;
 * observeSticky() also delivers the current value, as plain LiveData does.
 */
class BusMutableLiveData<T>(val subject: String) : MutableLiveData<T>() {
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val startVersion = version
        val wrapper = Observer<T> { if (version > startVersion) observer.onChanged(it) }
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    fun observeSticky(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) super.removeObserver(wrapper) else super.removeObserver(observer)
    }
}
