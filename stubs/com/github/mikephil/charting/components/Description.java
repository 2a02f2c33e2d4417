// Stand-in for MPAndroidChart's chart Description (the library is not served); it has no text
// unless one is set, and the callers only switch it off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
