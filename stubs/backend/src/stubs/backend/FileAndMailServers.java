/*
 * Stand-in for the drive test's FTP, SFTP, SMTP and IMAP servers, which the FTP_*, SFTP_* and
 * EMAIL_* steps of data/scenarios.json point at: Apache FtpServer, Apache MINA SSHD with its SFTP
 * subsystem and GreenMail, on Backend.HOST, on the ports those steps name, with the users and
 * passwords they carry. The FTP server's files are under target/stand-ins/ftp, the SFTP server's
 * under target/stand-ins/sftp; each download step's file is made there at start, of the step's
 * fileSize, and uploads land there.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class FileAndMailServers {

    static final Path FTP_ROOT = Paths.get("target/stand-ins/ftp");
    static final Path SFTP_ROOT = Paths.get("target/stand-ins/sftp");

    private static boolean started;

    private FileAndMailServers() {
    }

    /** Starts the servers once; later calls do nothing. */
    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        String host = Backend.HOST.getHostAddress();
        // the first step of each type gives the port; every step gives a user
        Map<String, JsonObject> firstOfType = new HashMap<>();
        Map<String, String> passwords = new HashMap<>();
        Map<String, String> addresses = new HashMap<>();
        for (JsonObject scenario : Backend.GSON.fromJson(Backend.read("scenarios.json"), JsonObject[].class)) {
            for (com.google.gson.JsonElement element : scenario.getAsJsonArray("steps")) {
                JsonObject step = element.getAsJsonObject();
                String type = step.get("testType").getAsString();
                firstOfType.putIfAbsent(type, step);
                if (step.has("userName") && step.has("password")) {
                    passwords.put(step.get("userName").getAsString(), step.get("password").getAsString());
                    if (step.has("emailAddress")) {
                        addresses.put(step.get("userName").getAsString(), step.get("emailAddress").getAsString());
                    }
                }
                if (type.equals("FTP_DOWNLOAD") || type.equals("SFTP_DOWNLOAD")) {
                    Path file = (type.startsWith("S") ? SFTP_ROOT : FTP_ROOT).resolve(new URI(step.get("resource").getAsString()).getPath().substring(1));
                    makeFile(file, step.get("fileSize").getAsLong());
                }
            }
        }

        FtpServerFactory ftp = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(host);
        listener.setPort(firstOfType.get("FTP_UPLOAD").get("portNumber").getAsInt());
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress(host);
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        ftp.addListener("default", listener.createListener());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = users.createUserManager();
        for (Map.Entry<String, String> user : passwords.entrySet()) {
            BaseUser ftpUser = new BaseUser();
            ftpUser.setName(user.getKey());
            ftpUser.setPassword(user.getValue());
            ftpUser.setHomeDirectory(FTP_ROOT.toAbsolutePath().toString());
            ftpUser.setAuthorities(Collections.singletonList(new WritePermission()));
            userManager.save(ftpUser);
        }
        ftp.setUserManager(userManager);
        ftp.createServer().start();

        Files.createDirectories(SFTP_ROOT);
        SshServer sftp = SshServer.setUpDefaultServer();
        sftp.setHost(host);
        sftp.setPort(firstOfType.get("SFTP_UPLOAD").get("portNumber").getAsInt());
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(SFTP_ROOT.resolveSibling("sftp-host.key")));
        sftp.setPasswordAuthenticator((user, password, session) -> password.equals(passwords.get(user)));
        sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(SFTP_ROOT.toAbsolutePath()));
        sftp.start();

        GreenMail mail = new GreenMail(new ServerSetup[]{
                new ServerSetup(firstOfType.get("EMAIL_SEND").get("portNumber").getAsInt(), host, ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(firstOfType.get("EMAIL_RECEIVE").get("portNumber").getAsInt(), host, ServerSetup.PROTOCOL_IMAP)});
        for (Map.Entry<String, String> user : addresses.entrySet()) {
            mail.setUser(user.getValue(), user.getKey(), passwords.get(user.getKey()));
        }
        mail.start();
        started = true;
    }

    /** A file of size random bytes. */
    private static void makeFile(Path file, long size) throws Exception {
        Files.createDirectories(file.getParent());
        byte[] buffer = new byte[64 * 1024];
        Random random = new Random();
        try (OutputStream out = Files.newOutputStream(file)) {
            for (long left = size; left > 0; left -= buffer.length) {
                random.nextBytes(buffer);
                out.write(buffer, 0, (int) Math.min(buffer.length, left));
            }
        }
    }
}
