package android.databinding;

/*
 * Stands for the data-binding compiler's generated DataBindingComponent (not the app's code; the data binding
 * library 1.3.1 expects the build to generate it). The app declares no binding adapters that need an instance,
 * so it has no methods.
 */

public interface DataBindingComponent {
}
