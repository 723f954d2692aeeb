/*
 * Template for a JS ability that sets its JS instance name before the base start runs.
 */
package ${packageName};

import ohos.ace.ability.AceAbility;
import ohos.aafwk.content.Intent;

public class ${abilityName} extends AceAbility {
    @Override
    public void onStart(Intent intent) {
        setInstanceName("${jsName}");
        super.onStart(intent);
    }
}
