package com.huawei.tools.idea.welcome.setup.install;

import com.android.tools.idea.welcome.install.InstallContext;
import com.android.tools.idea.welcome.install.InstallationCancelledException;
import com.android.tools.idea.welcome.install.WizardException;
import com.google.common.base.Function;
import com.intellij.openapi.progress.ProgressIndicator;

import org.jetbrains.annotations.NotNull;

/**
 * One stage of an installation: takes the result of the stage before it and gives its own. Stages are chained with
 * then() and run with execute(); each one counts for its share of the progress page's bar.
 *
 * @param <Return> what the stage gives
 * @param <Argument> what the stage takes
 */
public abstract class InstallOperation<Return, Argument> {
    protected final InstallContext myContext;
    private final double myProgressRatio;

    /**
     * Constructor
     *
     * @param context the installation
     * @param progressRatio share of the whole progress
     */
    protected InstallOperation(@NotNull InstallContext context, double progressRatio) {
        myContext = context;
        myProgressRatio = progressRatio;
    }

    /**
     * A stage that applies a function.
     *
     * @param context the installation
     * @param function the function
     * @param progressRatio share of the whole progress
     * @param <R> what the stage gives
     * @param <A> what the stage takes
     * @return the stage
     */
    public static <R, A> InstallOperation<R, A> wrap(@NotNull InstallContext context, @NotNull Function<A, R> function,
                                                     double progressRatio) {
        return new InstallOperation<R, A>(context, progressRatio) {
            @NotNull
            @Override
            protected R perform(@NotNull ProgressIndicator indicator, @NotNull A argument) {
                return function.apply(argument);
            }

            @Override
            public void cleanup(@NotNull R result) {
            }
        };
    }

    @NotNull
    protected abstract Return perform(@NotNull ProgressIndicator indicator, @NotNull Argument argument)
            throws WizardException, InstallationCancelledException;

    /**
     * Removes what the stage left behind once the stages after it are done.
     *
     * @param result the stage's result
     */
    public abstract void cleanup(@NotNull Return result);

    /**
     * Runs the stage unless the user cancelled, then moves the progress bar on by its share.
     *
     * @param argument what the stage takes
     * @return what it gives
     * @throws WizardException the stage failed
     * @throws InstallationCancelledException the user cancelled
     */
    public Return execute(@NotNull Argument argument) throws WizardException, InstallationCancelledException {
        myContext.checkCanceled();
        Return result = perform(myContext.getProgressStep().getProgressIndicator(), argument);
        if (myProgressRatio > 0) {
            ProgressIndicator indicator = myContext.getProgressStep().getProgressIndicator();
            myContext.getProgressStep().setFraction(Math.min(1, indicator.getFraction() + myProgressRatio));
        }
        return result;
    }

    /**
     * This stage, then the one given on its result.
     *
     * @param next the next stage
     * @param <R> what the next stage gives
     * @return both stages as one
     */
    public <R> InstallOperation<R, Argument> then(@NotNull InstallOperation<R, Return> next) {
        InstallOperation<Return, Argument> first = this;
        return new InstallOperation<R, Argument>(myContext, 0) {
            @NotNull
            @Override
            protected R perform(@NotNull ProgressIndicator indicator, @NotNull Argument argument)
                    throws WizardException, InstallationCancelledException {
                Return middle = first.execute(argument);
                try {
                    return next.execute(middle);
                } finally {
                    first.cleanup(middle);
                }
            }

            @Override
            public void cleanup(@NotNull R result) {
                next.cleanup(result);
            }
        };
    }

    /**
     * This stage, then a function on its result.
     *
     * @param next the function
     * @param <R> what the function gives
     * @return both as one stage
     */
    public <R> InstallOperation<R, Argument> then(@NotNull Function<Return, R> next) {
        return then(wrap(myContext, next, 0));
    }
}
