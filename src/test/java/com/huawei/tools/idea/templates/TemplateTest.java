/*
 * Renders templates directly through Template and RenderingContext, without the wizard. The tests
 * cover parameter substitution and its filters, merging a second ability into an existing
 * config.json, a dry run that only lists its target files, and a render that fails when its
 * config.json is absent. A single HostLauncher serves all tests, and each test gets its own
 * temporary folder from the rule.
 */
package com.huawei.tools.idea.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.tools.idea.templates.recipe.RenderingContext;

import host.HostLauncher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Template rendering: parameter substitution, recipe conditions, and config.json merges.
 */
public class TemplateTest {
    /**
     * Shared by every test; it is created once in startHost and disposed once in stopHost.
     */
    private static HostLauncher host;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startHost() throws Exception {
        host = new HostLauncher();
    }

    @AfterClass
    public static void stopHost() {
        host.dispose();
    }

    @Test
    public void substitutesFiltersAndRejectsUnknownParameters() {
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", "com.a.b");
        // Each filter rewrites the dots of com.a.b: path gives com/a/b, underscore gives com_a_b,
        // and upper gives COM.A.B.
        assertEquals("com/a/b com_a_b COM.A.B", Template.substitute(
            "${packageName|path} ${packageName|underscore} ${packageName|upper}", params));
        try {
            // A name not in params must throw an IllegalArgumentException whose message names it.
            // Reaching the next line means nothing was thrown, and the test fails.
            Template.substitute("${missing}", params);
            throw new AssertionError("an unknown parameter must fail");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("missing"));
        }
    }

    @Test
    public void secondAbilityIsMergedIntoConfigJsonWithoutHomeSkill() throws Exception {
        File module = folder.newFolder("entry");
        File config = new File(module, "src/main/config.json");
        Files.createDirectories(config.getParentFile().toPath());
        // The config already lists p.q.MainAbility, so a correct merge ends with two abilities,
        // the new one second.
        Files.write(config.toPath(), ("{\"app\":{},\"module\":{\"package\":\"p.q\",\"deviceType\":[\"phone\"],"
            + "\"abilities\":[{\"name\":\"p.q.MainAbility\"}]}}").getBytes(StandardCharsets.UTF_8));
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", "p.q");
        params.put("abilityName", "SecondAbility");
        // With newAbilityFlag set, the assertions below expect the added ability to carry no
        // skills key.
        params.put("newAbilityFlag", true);
        params.put("srcOut", new File(module, "src/main/java/p/q").getPath());
        params.put("resOut", new File(module, "src/main/resources").getPath());
        params.put("configJson", config.getPath());
        Template template = Template.createFromName("Ability", "EmptyAbilityJava");
        RenderingContext context = RenderingContext.Builder.newContext(template, null)
            .withParams(params).withOutputRoot(module).withShowErrors(false).build();

        // The second argument false asks for a real render; the third test passes true for a dry
        // run.
        assertTrue(context.getWarnings().toString(), template.render(context, false));

        assertTrue(new File(module, "src/main/resources/base/layout/ability_main.xml").isFile());
        JSONArray abilities = JSON.parseObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8))
            .getJSONObject("module").getJSONArray("abilities");
        // The original MainAbility stays at index 0, and at index 1 the packageName p.q is joined
        // to the abilityName SecondAbility.
        assertEquals(2, abilities.size());
        assertEquals("p.q.SecondAbility", abilities.getJSONObject(1).getString("name"));
        assertFalse(abilities.getJSONObject(1).containsKey("skills"));
    }

    @Test
    public void dryRunWritesNothingAndMissingConfigJsonFails() throws Exception {
        File module = folder.newFolder("lib");
        Map<String, Object> params = new HashMap<>();
        params.put("layoutOut", new File(module, "layout").getPath());
        params.put("layoutName", "main");
        params.put("layoutType", "DirectionalLayout");
        Template layout = Template.createFromName("other", "New Layout Resource");
        RenderingContext dry = RenderingContext.Builder.newContext(layout, null).withParams(params).build();
        // A dry run still reports success and records its target files without writing them.
        assertTrue(layout.render(dry, true));
        // layoutOut plus layoutName plus .xml gives the single target lib/layout/main.xml.
        assertEquals(new File(module, "layout/main.xml"), dry.getTargetFiles().get(0));
        assertFalse(dry.getTargetFiles().get(0).exists());

        params.put("jsComponentOut", new File(module, "js").getPath());
        params.put("componentName", "card");
        params.put("designWidth", 720);
        // The configJson path names a file that was never created under lib, so the component
        // render has no config.json to merge into.
        params.put("configJson", new File(module, "config.json").getPath());
        Template component = Template.createFromName("JS", "JSComponent");
        RenderingContext context = RenderingContext.Builder.newContext(component, null)
            .withParams(params).withShowErrors(false).build();
        // The render returns false, and its first warning names config.json.
        assertFalse(component.render(context, false));
        assertTrue(context.getWarnings().get(0).contains("config.json"));
    }
}
