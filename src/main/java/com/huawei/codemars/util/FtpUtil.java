/*
 * Downloads a list of remote files over FTP, trying each server in turn until one delivers the
 * whole list. Any IOException counts as a failure of that server, whether from connect, login or a
 * single file. The next server then starts again from the first file. The caller gets a
 * CodeMarsException only when every server has failed, and an empty server list fails at once.
 */
package com.huawei.codemars.util;

import com.huawei.codemars.exception.CodeMarsException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FTP 下载
 */
public class FtpUtil {
    private static final Logger LOG = LoggerFactory.getLogger(FtpUtil.class);

    private FtpUtil() {
    }

    /**
     * 依次尝试各个 FTP 服务器, 把远程文件下载到输出目录
     *
     * @param output 输出目录(以分隔符结尾)
     * @param remotePaths 远程路径
     * @param fileNames 本地文件名, 与远程路径一一对应
     * @param ftps 服务器列表
     * @throws CodeMarsException 所有服务器都下载失败
     */
    public static void downfiles(String output, List<String> remotePaths, List<String> fileNames, List<Ftp> ftps)
        throws CodeMarsException {
        for (Ftp ftp : ftps) {
            try {
                download(output, remotePaths, fileNames, ftp);
                // Returning here means the first server that completes the whole list is the only
                // one used.
                return;
            } catch (IOException e) {
                LOG.warn("download from ftp failed: {}", e.getMessage());
            }
        }
        throw new CodeMarsException("download files from ftp failed");
    }

    private static void download(String output, List<String> remotePaths, List<String> fileNames, Ftp ftp)
        throws IOException {
        FTPClient client = new FTPClient();
        try {
            client.connect(ftp.getIp(), ftp.getPort());
            if (!client.login(ftp.getUserName(), ftp.getPassword())) {
                throw new IOException("ftp login failed");
            }
            // Passive mode has the client open the data connections. Binary type keeps the file
            // bytes unchanged.
            client.enterLocalPassiveMode();
            client.setFileType(FTP.BINARY_FILE_TYPE);
            for (int ind = 0; ind < remotePaths.size(); ind++) {
                // The local name is joined to output by plain concatenation, so output must
                // already end with a separator. fileNames must hold at least as many entries as
                // remotePaths.
                try (OutputStream out = new FileOutputStream(output + fileNames.get(ind))) {
                    if (!client.retrieveFile(remotePaths.get(ind), out)) {
                        throw new IOException("ftp download " + remotePaths.get(ind) + " failed: "
                            + client.getReplyString());
                    }
                }
            }
            client.logout();
        } finally {
            if (client.isConnected()) {
                client.disconnect();
            }
        }
    }
}
