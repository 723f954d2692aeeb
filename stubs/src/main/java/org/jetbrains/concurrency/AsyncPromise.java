// Stand-in for the IntelliJ Platform's AsyncPromise (org.jetbrains.concurrency; Debian's 183 jars hold the Promise interface but not this class).
package org.jetbrains.concurrency;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

/** A promise that is settled later by {@link #setResult} or {@link #setError}. */
public class AsyncPromise<T> implements Promise<T> {
    /**
     * Holds the outcome in one CompletableFuture that only its first setResult or setError
     * settles; every callback is attached with whenComplete, so it runs at once if the future is
     * already settled, and errors handed on lose any CompletionException wrapper, while then and
     * thenAsync forward a result or error into a new promise.
     */
    private final CompletableFuture<T> future = new CompletableFuture<>();

    public void setResult(T result) {
        future.complete(result);
    }

    public boolean setError(Throwable error) {
        return future.completeExceptionally(error);
    }

    public boolean setError(String message) {
        return setError(new RuntimeException(message));
    }

    private static Throwable cause(Throwable error) {
        return error instanceof java.util.concurrent.CompletionException && error.getCause() != null
                ? error.getCause() : error;
    }

    @Override
    public <SUB_RESULT> Promise<SUB_RESULT> then(com.intellij.util.Function<? super T, ? extends SUB_RESULT> done) {
        AsyncPromise<SUB_RESULT> next = new AsyncPromise<>();
        future.whenComplete((value, error) -> {
            if (error != null) {
                next.setError(cause(error));
                return;
            }
            try {
                next.setResult(done.fun(value));
            } catch (Throwable e) {
                next.setError(e);
            }
        });
        return next;
    }

    @Override
    public <SUB_RESULT> Promise<SUB_RESULT> thenAsync(com.intellij.util.Function<? super T, Promise<SUB_RESULT>> done) {
        AsyncPromise<SUB_RESULT> next = new AsyncPromise<>();
        future.whenComplete((value, error) -> {
            if (error != null) {
                next.setError(cause(error));
                return;
            }
            try {
                done.fun(value).onSuccess(next::setResult).onError(next::setError);
            } catch (Throwable e) {
                next.setError(e);
            }
        });
        return next;
    }

    @Override
    public Promise<T> onSuccess(Consumer<? super T> handler) {
        future.whenComplete((value, error) -> {
            if (error == null) {
                handler.accept(value);
            }
        });
        return this;
    }

    @Override
    public Promise<T> onError(Consumer<Throwable> handler) {
        future.whenComplete((value, error) -> {
            if (error != null) {
                handler.accept(cause(error));
            }
        });
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Promise<T> processed(Promise<? super T> child) {
        if (child instanceof AsyncPromise) {
            AsyncPromise<Object> target = (AsyncPromise<Object>) child;
            future.whenComplete((value, error) -> {
                if (error != null) {
                    target.setError(cause(error));
                } else {
                    target.setResult(value);
                }
            });
        }
        return this;
    }

    @Override
    public Promise<T> onProcessed(Consumer<? super T> handler) {
        future.whenComplete((value, error) -> handler.accept(error == null ? value : null));
        return this;
    }

    @Override
    public State getState() {
        if (!future.isDone()) {
            return State.PENDING;
        }
        return future.isCompletedExceptionally() ? State.REJECTED : State.SUCCEEDED;
    }

    @Override
    public T blockingGet(int timeout, TimeUnit timeUnit) throws TimeoutException, ExecutionException {
        try {
            return future.get(timeout, timeUnit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ExecutionException(e);
        }
    }
}
