/*
 * Template for an ability backed by native code; the native library loads when the class
 * initializes, before any native method can be called.
 */
package ${packageName};

import ohos.aafwk.ability.Ability;
import ohos.aafwk.content.Intent;

public class ${abilityName} extends Ability {
    static {
        System.loadLibrary("${libraryName}");
    }

    public static native String stringFromJNI();

    @Override
    public void onStart(Intent intent) {
        super.onStart(intent);
    }
}
