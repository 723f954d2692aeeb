/*
 * Parameters for a run started from an IDE. `init` reads the project path, the IDE version and the
 * auto-fix flag. `verify` loads the rule configurations from the local service and keeps one
 * engine factory for each distinct engine they name. `getEngineContext`, valid only after a
 * successful `verify`, builds one context per engine, with the checkers for that engine joined
 * into a comma-separated string.
 */
package com.huawei.codemars.cli;

import com.google.common.collect.Lists;
import com.huawei.codemars.cli.cmdline.CommandLine;
import com.huawei.codemars.core.EngineContext;
import com.huawei.codemars.core.engine.EngineFactory;
import com.huawei.codemars.core.engine.EngineFactoryCollection;
import com.huawei.codemars.dao.LocalServiceDto;
import com.huawei.codemars.dao.bean.RuleConfig;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IdeParameters extends UiParameters {
    private static final Logger LOG = LoggerFactory.getLogger(IdeParameters.class);
    /**
     * Set by `verify` and read again by `getEngineContext` to assign checkers to each engine.
     */
    private List<RuleConfig> ruleConfigs;
    private String prj;

    private String ideVersion;

    public String getProjectPath() {
        return prj;
    }

    public void setProjectPath(String prjPath) {
        this.prj = prjPath;
    }
    public String getIdeVersion() {
        return ideVersion;
    }

    public void setIdeVersion(String ideVersion) {
        this.ideVersion = ideVersion;
    }

    @Override
    protected void init(CommandLine line) {
        if (line.hasOption("prj")) {
            setProjectPath(line.getOptionValue("prj"));
        }
        if (line.hasOption("ideVersion")) {
            setIdeVersion(line.getOptionValue("ideVersion"));
        } else {
            // An absent option leaves an empty string rather than null, so readers of the IDE
            // version need no null check.
            setIdeVersion("");
        }

        if (line.hasOption("autoFix")) {
            setAutoFix(Boolean.valueOf(line.getOptionValue("autoFix")));
        } else {
            setAutoFix(false);
        }
    }

    @Override
    protected boolean verify() {
        supportedEngines = Lists.newArrayList();
        LocalServiceDto localServiceDto = new LocalServiceDto();
        // Failing to load any rule stops verification at once, because no engine could be chosen
        // from an empty list.
        ruleConfigs = localServiceDto.getRuleConfig(1);
        if (ruleConfigs == null || ruleConfigs.size() == 0) {
            LOG.error("the rule is null or empty.");
            return false;
        }

        for (RuleConfig ruleConfig : ruleConfigs) {
            EngineFactory engineFactory = EngineFactoryCollection.instance().getFactory(ruleConfig.getEngineName());
            if (engineFactory == null) {
                LOG.error("Don't find the engine {}. please use -help.", ruleConfig.getEngineName());
                // An unknown engine name only logs an error and is skipped; verification fails
                // later only if no known engine remains.
                continue;
            }
            // Several rules naming the same engine give one factory entry, compared with `equals`,
            // so each engine gets one context.
            if (!supportedEngines.contains(engineFactory)) {
                supportedEngines.add(engineFactory);
            }
        }

        if (supportedEngines.isEmpty()) {
            LOG.error("The engine is empty. please use -help.");
            return false;
        }

        return true;
    }

    @Override
    public List<EngineContext> getEngineContext() {
        if (supportedEngines == null) {
            throw new IllegalArgumentException("No supported engines");
        }

        List<EngineContext> engineContexts = Lists.newArrayList();
        for (EngineFactory engineFactory : supportedEngines) {
            // Format the checkers of an engine
            List<String> checkers = new ArrayList<>();
            // Engine names match without regard to case: rules (A, x), (B, y), (a, z) give engine
            // A the checkers "x,z" and engine B "y". An engine with no matching rule would get an
            // empty string.
            ruleConfigs.forEach(ruleConfig -> {
                if (engineFactory.getName().equalsIgnoreCase(ruleConfig.getEngineName())) {
                    checkers.add(ruleConfig.getCheckerName());
                }
            });
            EngineParameters engineParameters = getEngineParameters();
            // The checker string is written onto the object returned by `getEngineParameters` just
            // before that object is stored in this engine's context.
            engineParameters.setChecker(String.join(",", checkers));
            engineContexts.add(new EngineContext(engineFactory,
                engineParameters));
        }
        return engineContexts;
    }
}
