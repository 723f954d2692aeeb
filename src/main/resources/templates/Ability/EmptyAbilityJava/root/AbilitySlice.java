/*
 * Template for the slice that the matching ability routes to; on start it shows the generated
 * layout.
 */
package ${packageName}.slice;

import ${packageName}.ResourceTable;
import ohos.aafwk.ability.AbilitySlice;
import ohos.aafwk.content.Intent;

public class ${abilityName}Slice extends AbilitySlice {
    @Override
    public void onStart(Intent intent) {
        super.onStart(intent);
        super.setUIContent(ResourceTable.Layout_${layoutName});
    }
}
