/*
 * Waits in the background until a stored login token passes authentication. executeTask hands a
 * LoginTask to this object's own five-thread pool. The task reads the stored token about once a
 * second for as long as HiAiLoginService reports no login. On the first token that
 * JwtCertifiedService accepts, it fills the jwtToken header, sets the shared login flag, starts
 * the menu-check thread, notifies LogSubject and shuts the pool down. After that shutdown, a
 * further executeTask call on the same object is rejected by the pool.
 */
package com.huawei.ide.common;

import com.huawei.ide.common.helpcenter.service.HiAiLoginService;
import com.huawei.ide.common.login.LogSubject;
import com.huawei.ide.common.util.CommonUtils;
import com.huawei.ide.common.util.jwtcertified.JwtCertifiedService;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.huawei.ide.common.web.HttpHeader;
import com.intellij.openapi.project.Project;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;

/**
 * Polls the stored token until the login succeeds
 */
public class CheckLoginInfo {
    private static final Logger logger = SecurityLoggerFactory.getLogger(CheckLoginInfo.class);

    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    private com.intellij.openapi.project.Project project;

    public CheckLoginInfo(Project project) {
        this.project = project;
    }

    /**
     * Start the login check task
     */
    public void executeTask() {
        Future<?> submit = executorService.submit(new LoginTask());
        // isCancelled is read right after submitting, so it reports the state of a task that has
        // only just been queued.
        logger.info("CheckLoginInfo  executeTask {}", submit.isCancelled());
    }

    public class LoginTask implements Runnable {
        @Override
        public void run() {
            // The loop also ends without any token check if other code has already set the shared
            // login flag.
            while (!com.huawei.ide.common.helpcenter.service.HiAiLoginService.getLoginFlag()) {
                String token = CommonUtils.readProperty();
                if (CommonUtils.isNotEmpty(token) && JwtCertifiedService.getInstance().authentication(token)) {
                    // The header takes the token held by LoginAccount, not the string read from
                    // the property above.
                    HttpHeader.getInstance().getHeaders().put("jwtToken", LoginAccount.getInstance().getToken());
                    com.huawei.ide.common.helpcenter.service.HiAiLoginService.setLoginFlag(true);
                    com.huawei.ide.common.helpcenter.service.HiAiLoginService.startCheckClickMenuThread();
                    LogSubject.handleLoginSuccess(com.huawei.ide.common.helpcenter.service.HiAiLoginService.getLoginFlag());
                    // shutdownNow interrupts the pool's threads, this one included. The flag is
                    // already true, so the loop exits on its next check.
                    executorService.shutdownNow();
                    executorService.shutdown();
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and polling goes on until the flag turns
                        // true.
                        logger.info("backedn error:{}", e.getMessage());
                    }
                }
            }
            executorService.shutdown();
        }
    }
}
