/*
 * Stand-in for the Custom Tabs callback binder interface (ICustomTabsCallback of the Custom Tabs
 * library), under the name that CustomTabsService's copy of the service interface uses. The
 * service's proxy only needs the callback's binder.
 */
package app.customtabs;

import android.os.IInterface;

public interface CustomTabsCallback extends IInterface {
}
