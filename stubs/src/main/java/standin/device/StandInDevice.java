// Stand-in for a device (phone, tablet, TV) reached through adb/hdc: its properties, its file system, its shell and
// the apps installed and started on it. No device can be had; AdbDeviceStandIn serves this one over the adb host
// protocol. Settings: standin/device/device.properties, overridden by the file named by the system property
// "standin.device.settings" or the environment variable STANDIN_DEVICE_SETTINGS.
package standin.device;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One device. Its files live in a folder of this machine (setting "root"); the shell records every command line and
 * acts on it: getprop/setprop, ip addr, netstat, bm/pm install and uninstall, aa/am start and force-stop, run-as,
 * sh -c, mkdir, cat, chmod, rm, ls, echo and grep, joined by "|", ";" and "&&". An executable file of the device runs
 * too: a script of this shell ("#!/system/bin/sh") line by line, each line recorded, with its arguments as $1..$9; any
 * other file as a process of this machine that stands in for a device program (the shell waits for it and gives its
 * output; force-stop ends those started in the app's folder). Such a process gets the device's settings in the file
 * of STANDIN_DEVICE_SETTINGS (its socket ports) and this class path in STANDIN_DEVICE_CP.
 * A started app is a process of this machine, its pid the app's: the program of setting "app.BUNDLE" (a command
 * line; {port} is the local port of the app's socket /data/data/BUNDLE/sock), else, for a package holding JS under
 * js/default/, the JS engine stand-in of stubs/engines (setting "engines") that the device type selects
 * (getprop ro.build.characteristics: watch, wearable, smartWatch, tv: QuickJS; else V8).
 */
public final class StandInDevice {
    private static final Pattern BUNDLE_NAME = Pattern.compile("\"(?:bundleName|package)\"\\s*:\\s*\"([^\"]+)\"");
    private static final Pattern PARAMETER = Pattern.compile("\\$\\{?(\\d)\\}?");

    private final Properties settings;
    private final File root;
    private final Map<String, String> props = new TreeMap<>();
    private final Map<String, String> installed = new LinkedHashMap<>();
    private final Map<String, Integer> running = new LinkedHashMap<>();
    private final Map<String, Process> processes = new LinkedHashMap<>();
    /** The device programs running, with the device folder each started in. */
    private final Map<Process, String> programs = new ConcurrentHashMap<>();
    private File settingsFile;
    private volatile Runnable appsChanged = () -> { };
    private final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    private int nextPid = 1000;

    private StandInDevice(Properties settings) {
        this.settings = settings;
        String rootSetting = settings.getProperty("root", "").trim();
        root = rootSetting.isEmpty() ? new File(System.getProperty("java.io.tmpdir"), "standin-device") : new File(rootSetting);
        for (String name : settings.stringPropertyNames()) {
            if (name.startsWith("prop.")) {
                props.put(name.substring("prop.".length()), settings.getProperty(name).trim());
            }
        }
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IllegalStateException("Cannot create the device folder " + root);
        }
    }

    /** The device of the default settings, overridden by the settings file named by the property or environment. */
    public static StandInDevice fromSettings() throws IOException {
        String file = System.getProperty("standin.device.settings", System.getenv("STANDIN_DEVICE_SETTINGS"));
        Properties overrides = new Properties();
        if (file != null && !file.isEmpty()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                overrides.load(reader);
            }
        }
        return withSettings(overrides);
    }

    /** The device of the default settings, overridden by the given ones. */
    public static StandInDevice withSettings(Properties overrides) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = StandInDevice.class.getResourceAsStream("device.properties")) {
            if (in != null) {
                settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        settings.putAll(overrides);
        return new StandInDevice(settings);
    }

    public String getSerial() {
        return settings.getProperty("serial", "standin-1").trim();
    }

    public File getRoot() {
        return root;
    }

    /** Every shell command line this device ran, in order. */
    public List<String> getCommands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    public synchronized String getProp(String key) {
        return props.getOrDefault(key, "");
    }

    public synchronized void setProp(String key, String value) {
        props.put(key, value);
    }

    /** Called after an app started or ended. */
    public void setAppsChangedListener(Runnable listener) {
        appsChanged = listener;
    }

    /** The pid of each running app, with its bundle (package) name. */
    public synchronized Map<Integer, String> getAppPids() {
        Map<Integer, String> pids = new LinkedHashMap<>();
        running.forEach((bundle, pid) -> pids.put(pid, bundle));
        return pids;
    }

    /** Starts the app's process (or gives it a pid of its own when it has none); returns its pid. */
    private synchronized int startApp(String bundle) {
        stopApp(bundle);
        List<String> command = appCommand(bundle);
        int pid = nextPid++;
        if (command != null) {
            try {
                Process process = new ProcessBuilder(command).inheritIO().start();
                pid = (int) process.pid();
                processes.put(bundle, process);
                int started = pid;
                process.onExit().thenRun(() -> {
                    synchronized (this) {
                        if (processes.get(bundle) == process) {
                            processes.remove(bundle);
                            running.remove(bundle, started);
                        }
                    }
                    appsChanged.run();
                });
                System.out.println("app " + bundle + ": pid " + pid + ": " + String.join(" ", command));
            } catch (IOException e) {
                System.out.println("app " + bundle + " not started: " + e.getMessage());
            }
        }
        running.put(bundle, pid);
        appsChanged.run();
        return pid;
    }

    private synchronized void stopApp(String bundle) {
        programs.forEach((program, folder) -> {
            if (folder.startsWith("/data/data/" + bundle)) {
                program.descendants().forEach(ProcessHandle::destroy);
                program.destroy();
            }
        });
        Process process = processes.remove(bundle);
        if (process != null) {
            process.descendants().forEach(ProcessHandle::destroy);
            process.destroy();
        }
        if (running.remove(bundle) != null) {
            appsChanged.run();
        }
    }

    /** Ends every app's process (the device goes away with its server). */
    public synchronized void stopApps() {
        for (String bundle : new ArrayList<>(running.keySet())) {
            stopApp(bundle);
        }
        programs.keySet().forEach(Process::destroy);
    }

    /** The command line of the app's process, or null when nothing stands in for it. */
    private List<String> appCommand(String bundle) {
        String port = String.valueOf(socketPort("localfilesystem:/data/data/" + bundle + "/sock"));
        String program = settings.getProperty("app." + bundle, "").trim();
        if (!program.isEmpty()) {
            List<String> command = new ArrayList<>();
            for (String word : tokenize(program)) {
                command.add(word.replace("{port}", port));
            }
            return command;
        }
        File js = installed.containsKey(bundle) ? extractJs(file(installed.get(bundle)), file("/data/app/" + bundle + "/js"))
                : null;
        String type = getProp("ro.build.characteristics");
        String engine = type.matches("watch|wearable|smartWatch|tv") ? "qjs-debug-server.js"
                : type.matches("fitnessWatch|liteWearable|smartVision") ? null : "ace-v8-engine.js";
        File script = new File(enginesFolder(), engine == null ? "-" : engine);
        if (js == null || !script.isFile()) {
            return null;
        }
        List<String> command = new ArrayList<>();
        Collections.addAll(command, "node", script.getPath(), "--port=" + port,
                "--js-root=" + js.getPath());
        return command;
    }

    private File enginesFolder() {
        String folder = settings.getProperty("engines", "").trim();
        if (!folder.isEmpty()) {
            return new File(folder);
        }
        try {
            // <repository>/target/classes (or the folder of the classes) -> <repository>/stubs/engines
            File classes = new File(StandInDevice.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            File engines = new File(classes.getParentFile().getParentFile(), "stubs/engines");
            return engines.isDirectory() ? engines : new File("stubs/engines").getAbsoluteFile();
        } catch (Exception e) {
            return new File("stubs/engines").getAbsoluteFile();
        }
    }

    /** The package's files below js/default/, copied to the folder; null when it holds none. */
    private static File extractJs(File hap, File folder) {
        int count = 0;
        try (ZipFile zip = new ZipFile(hap)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                int at = entry.getName().indexOf("js/default/");
                if (entry.isDirectory() || at < 0) {
                    continue;
                }
                File target = new File(folder, entry.getName().substring(at + "js/default/".length()));
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                count++;
            }
        } catch (IOException notZip) {
            return null;
        }
        return count == 0 ? null : folder;
    }

    /** The address of wlan0 without its prefix length, or null when the device has none. */
    public String getWlanAddress() {
        String address = settings.getProperty("wlan0", "").trim();
        return address.isEmpty() ? null : address.replaceFirst("/.*", "");
    }

    /**
     * The local TCP port that answers in place of a device-side socket ("localabstract:NAME", "localfilesystem:PATH",
     * "tcp:PORT"); -1 when nothing stands behind it.
     */
    public int socketPort(String spec) {
        int colon = spec.indexOf(':');
        String kind = colon < 0 ? spec : spec.substring(0, colon);
        String name = colon < 0 ? "" : spec.substring(colon + 1);
        if ("tcp".equals(kind)) {
            return Integer.parseInt(name);
        }
        String port = settings.getProperty("socket." + name, settings.getProperty("socket.default", "")).trim();
        return port.isEmpty() ? -1 : Integer.parseInt(port);
    }

    /** The file of this machine that holds the device file at the given device path. */
    public File file(String devicePath) {
        String normal = normalize(devicePath);
        return normal.equals("/") ? root : new File(root, normal.substring(1));
    }

    private static String normalize(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
            } else {
                parts.add(part);
            }
        }
        return "/" + String.join("/", parts);
    }

    /** Runs a shell command line the way the device's shell would and returns what it prints. */
    public String shell(String commandLine) {
        commands.add(commandLine);
        System.out.println("shell: " + commandLine);
        return run(commandLine, "/", "").out;
    }

    private static final class Result {
        final String out;
        final int status;

        Result(String out, int status) {
            this.out = out;
            this.status = status;
        }
    }

    private Result run(String script, String cwd, String stdin) {
        StringBuilder out = new StringBuilder();
        int status = 0;
        List<String> tokens = tokenize(script);
        List<String> pipeline = new ArrayList<>();
        boolean skip = false;
        for (int i = 0; i <= tokens.size(); i++) {
            String token = i < tokens.size() ? tokens.get(i) : ";";
            if (token.equals(";") || token.equals("&&")) {
                if (!skip && !pipeline.isEmpty()) {
                    Result result = runPipeline(pipeline, cwd, stdin);
                    out.append(result.out);
                    status = result.status;
                }
                pipeline.clear();
                skip = token.equals("&&") && status != 0;
            } else {
                pipeline.add(token);
            }
        }
        return new Result(out.toString(), status);
    }

    private Result runPipeline(List<String> tokens, String cwd, String stdin) {
        Result result = new Result(stdin, 0);
        List<String> argv = new ArrayList<>();
        for (int i = 0; i <= tokens.size(); i++) {
            String token = i < tokens.size() ? tokens.get(i) : "|";
            if (token.equals("|")) {
                // The stages of a pipeline run one after another, each given the whole buffered
                // output of the one before, where a real shell runs them at the same time.
                result = redirect(argv, cwd, result.out);
                argv = new ArrayList<>();
            } else {
                argv.add(token);
            }
        }
        return result;
    }

    private Result redirect(List<String> argv, String cwd, String stdin) {
        int at = argv.indexOf(">");
        if (at < 0 || at + 1 >= argv.size()) {
            return command(argv, cwd, stdin);
        }
        String target = argv.get(at + 1);
        Result result = command(new ArrayList<>(argv.subList(0, at)), cwd, stdin);
        File file = file(resolve(cwd, target));
        try {
            // A real shell sends only standard output to the file, but the error texts of these
            // commands sit in the same output, so they land in the file too.
            Files.write(file.toPath(), result.out.getBytes(StandardCharsets.ISO_8859_1));
            return new Result("", result.status);
        } catch (IOException e) {
            return new Result("sh: " + target + ": No such file or directory\n", 1);
        }
    }

    /** Splits a command line into words and the operators | ; && >, honouring '...' and "..." quotes. */
    static List<String> tokenize(String line) {
        List<String> tokens = new ArrayList<>();
        StringBuilder word = null;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // Unlike a POSIX shell, a quoted span is copied as it stands: a backslash is an
            // ordinary character, double quotes get no expansion, and an unclosed quote runs to
            // the end of the line rather than being a syntax error.
            if (c == '\'' || c == '"') {
                int end = line.indexOf(c, i + 1);
                end = end < 0 ? line.length() : end;
                word = word == null ? new StringBuilder() : word;
                word.append(line, i + 1, end);
                i = end;
            } else if (Character.isWhitespace(c) || c == '|' || c == ';' || c == '>' || c == '&') {
                if (word != null) {
                    tokens.add(word.toString());
                    word = null;
                }
                // A lone '&' is dropped instead of sending the command to the background, and
                // "||", ">>" and "2>" are no operators here, so ">>" gives two ">" tokens and only
                // the first counts in redirect.
                if (c == '&' && i + 1 < line.length() && line.charAt(i + 1) == '&') {
                    tokens.add("&&");
                    i++;
                } else if (!Character.isWhitespace(c) && c != '&') {
                    tokens.add(String.valueOf(c));
                }
            } else {
                word = word == null ? new StringBuilder() : word;
                word.append(c);
            }
        }
        if (word != null) {
            tokens.add(word.toString());
        }
        return tokens;
    }

    private static String resolve(String cwd, String path) {
        return normalize(path.startsWith("/") ? path : cwd + "/" + path);
    }

    private Result command(List<String> argv, String cwd, String stdin) {
        if (argv.isEmpty()) {
            return new Result(stdin, 0);
        }
        String name = argv.get(0);
        List<String> args = argv.subList(1, argv.size());
        switch (name) {
            case "getprop":
                return getprop(args);
            case "setprop":
                if (args.size() < 2) {
                    return new Result("usage: setprop NAME VALUE\n", 1);
                }
                setProp(args.get(0), args.get(1));
                return new Result("", 0);
            case "ip":
                return ip(args);
            case "netstat":
                return netstat();
            case "grep":
                return grep(args, stdin);
            case "echo":
                return new Result(String.join(" ", args) + "\n", 0);
            case "sh":
                return args.size() >= 2 && args.get(0).equals("-c") ? run(args.get(1), cwd, stdin)
                        : args.isEmpty() ? new Result("", 0) : script(args, cwd, stdin);
            case "cat":
                return cat(args, cwd, stdin);
            case "mkdir":
                return mkdir(args, cwd);
            case "chmod":
                return chmod(args, cwd);
            case "rm":
                return rm(args, cwd);
            case "ls":
                return ls(args, cwd);
            case "bm":
                return bm(args);
            case "pm":
                return pm(args);
            case "aa":
                return aa(args);
            case "am":
                return am(args);
            case "run-as":
                return runAs(args, stdin);
            default:
                return program(argv, cwd, stdin);
        }
    }

    /** An executable file of the device: a script of this shell, else a process of this machine. */
    private Result program(List<String> argv, String cwd, String stdin) {
        String name = argv.get(0);
        File file = file(resolve(cwd, name));
        // A name without a slash is "not found" here even when a program of that name exists,
        // unlike sh, which searches PATH; commands such as cd or exit are no built-ins here and
        // end up in this branch.
        if (!name.contains("/") || !file.isFile()) {
            return new Result("/system/bin/sh: " + name + ": not found\n", 127);
        }
        if (!file.canExecute()) {
            return new Result("/system/bin/sh: " + name + ": can't execute: Permission denied\n", 126);
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            if (text.startsWith("#!/system/bin/sh")) {
                return script(argv, cwd, stdin);
            }
            List<String> command = new ArrayList<>(argv);
            command.set(0, file.getPath());
            ProcessBuilder builder = new ProcessBuilder(command).directory(file(cwd)).redirectErrorStream(true);
            builder.environment().put("STANDIN_DEVICE_SETTINGS", settingsFile().getPath());
            builder.environment().putIfAbsent("STANDIN_DEVICE_CP", System.getProperty("java.class.path"));
            Process process = builder.start();
            programs.put(process, cwd);
            System.out.println("pid " + process.pid() + ": " + String.join(" ", argv));
            try (OutputStream in = process.getOutputStream()) {
                in.write(stdin.getBytes(StandardCharsets.ISO_8859_1));
            } catch (IOException ended) {
                // the program reads no input
            }
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
            int status = process.waitFor();
            programs.remove(process);
            System.out.println("pid " + process.pid() + " ended: " + status);
            return new Result(out, status);
        } catch (IOException | InterruptedException e) {
            return new Result("/system/bin/sh: " + name + ": " + e.getMessage() + "\n", 126);
        }
    }

    /** Runs a script of this shell: each line with $0..$9 replaced by the arguments, recorded as a command line. */
    private Result script(List<String> argv, String cwd, String stdin) {
        String text;
        try {
            File file = file(resolve(cwd, argv.get(0)));
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return new Result("/system/bin/sh: " + argv.get(0) + ": No such file or directory\n", 127);
        }
        StringBuilder out = new StringBuilder();
        int status = 0;
        // Each line runs on its own, so constructs that span lines, such as if, for or a
        // here-document, are not understood as sh would understand them.
        for (String line : text.split("\n")) {
            // $N is replaced everywhere in the line, inside single quotes too, unlike sh; other
            // variables such as $HOME or $? are left as written.
            String command = PARAMETER.matcher(line.trim()).replaceAll(parameter -> {
                int number = Integer.parseInt(parameter.group(1));
                return Matcher.quoteReplacement(number < argv.size() ? argv.get(number) : "");
            });
            if (command.isEmpty() || command.startsWith("#")) {
                continue;
            }
            commands.add(command);
            System.out.println("sh: " + command);
            Result result = run(command, cwd, stdin);
            out.append(result.out);
            status = result.status;
        }
        return new Result(out.toString(), status);
    }

    /** The device's settings in a file, for the device programs that run as processes of this machine. */
    private synchronized File settingsFile() throws IOException {
        if (settingsFile == null) {
            settingsFile = File.createTempFile("standin-device", ".properties");
            settingsFile.deleteOnExit();
            try (Writer writer = Files.newBufferedWriter(settingsFile.toPath(), StandardCharsets.UTF_8)) {
                settings.store(writer, "settings of the device stand-in, for its programs");
            }
        }
        return settingsFile;
    }

    private synchronized Result getprop(List<String> args) {
        if (!args.isEmpty()) {
            return new Result(getProp(args.get(0)) + "\n", 0);
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> prop : props.entrySet()) {
            out.append('[').append(prop.getKey()).append("]: [").append(prop.getValue()).append("]\n");
        }
        return new Result(out.toString(), 0);
    }

    private Result ip(List<String> args) {
        // Only the last argument is taken as the interface, so "ip addr" with no interface named
        // reports a missing device, where ip would list every interface.
        String device = args.isEmpty() ? "" : args.get(args.size() - 1);
        String address = settings.getProperty(device, "").trim();
        if (!device.startsWith("wlan") || address.isEmpty()) {
            return new Result("Device \"" + device + "\" does not exist.\n", 1);
        }
        return new Result("3: " + device + ": <BROADCAST,MULTICAST,UP,LOWER_UP> mtu 1500 state UP qlen 1000\n"
                + "    inet " + (address.contains("/") ? address : address + "/24") + " scope global " + device
                + "\n", 0);
    }

    /** Lists the unix socket of each started app whose socket has a listener behind it. */
    private Result netstat() {
        // Unlike netstat, which lists every socket, this lists only the sockets of started apps
        // that answer on their local port; the I-Node column is simply 40000 plus the pid.
        StringBuilder out = new StringBuilder("Proto RefCnt Flags       Type       State           I-Node PID/Program name"
                + " Path\n");
        Map<String, Integer> apps;
        synchronized (this) {
            apps = new LinkedHashMap<>(running);
        }
        for (Map.Entry<String, Integer> app : apps.entrySet()) {
            String socket = "/data/data/" + app.getKey() + "/sock";
            int port = socketPort("localfilesystem:" + socket);
            if (port > 0 && listening(port)) {
                out.append(String.format("unix  2      [ ACC ]     STREAM     LISTENING     %d %d/%s %s%n",
                        40000 + app.getValue(), app.getValue(), app.getKey(), socket));
            }
        }
        return new Result(out.toString(), 0);
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static Result grep(List<String> args, String stdin) {
        boolean invert = false;
        int flags = 0;
        String pattern = null;
        // File arguments and options other than -i and -v are ignored, so input comes only from
        // the pipe, unlike grep, which reads the files it is given.
        for (String arg : args) {
            if (arg.equals("-v")) {
                invert = true;
            } else if (arg.equals("-i")) {
                flags = Pattern.CASE_INSENSITIVE;
            } else if (!arg.startsWith("-") && pattern == null) {
                pattern = arg;
            }
        }
        if (pattern == null) {
            return new Result("usage: grep [-iv] PATTERN\n", 2);
        }
        Pattern regex = Pattern.compile(pattern, flags);
        StringBuilder out = new StringBuilder();
        for (String line : stdin.split("\n")) {
            // Empty lines are never printed, even for patterns that match them such as "^$" or
            // with -v, unlike grep.
            if (!line.isEmpty() && regex.matcher(line).find() != invert) {
                out.append(line).append('\n');
            }
        }
        return new Result(out.toString(), out.length() == 0 ? 1 : 0);
    }

    private Result cat(List<String> args, String cwd, String stdin) {
        if (args.isEmpty()) {
            return new Result(stdin, 0);
        }
        StringBuilder out = new StringBuilder();
        int status = 0;
        for (String arg : args) {
            File file = file(resolve(cwd, arg));
            try {
                out.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
            } catch (IOException e) {
                out.append("cat: ").append(arg).append(": No such file or directory\n");
                status = 1;
            }
        }
        return new Result(out.toString(), status);
    }

    private Result mkdir(List<String> args, String cwd) {
        boolean parents = args.contains("-p");
        StringBuilder out = new StringBuilder();
        for (String arg : args) {
            if (arg.startsWith("-")) {
                continue;
            }
            File dir = file(resolve(cwd, arg));
            if (dir.exists() && !parents) {
                out.append("mkdir: '").append(arg).append("': File exists\n");
            } else if (!(parents ? dir.mkdirs() || dir.isDirectory() : dir.mkdir())) {
                out.append("mkdir: '").append(arg).append("': No such file or directory\n");
            }
        }
        return new Result(out.toString(), out.length() == 0 ? 0 : 1);
    }

    private Result chmod(List<String> args, String cwd) {
        if (args.size() < 2) {
            return new Result("chmod: Need 2 arguments\n", 1);
        }
        StringBuilder out = new StringBuilder();
        for (String arg : args.subList(1, args.size())) {
            File file = file(resolve(cwd, arg));
            if (!file.exists()) {
                out.append("chmod: ").append(arg).append(": No such file or directory\n");
            } else {
                // Only the owner's execute bit changes and the read and write bits are left alone;
                // any symbolic mode containing x, "u-x" included, turns execution on, the opposite
                // of chmod.
                boolean exec = args.get(0).matches("[0-7]*[1357][0-7]{2}") || args.get(0).contains("x");
                file.setExecutable(exec);
            }
        }
        return new Result(out.toString(), out.length() == 0 ? 0 : 1);
    }

    private Result rm(List<String> args, String cwd) {
        StringBuilder out = new StringBuilder();
        for (String arg : args) {
            if (arg.startsWith("-")) {
                continue;
            }
            File file = file(resolve(cwd, arg));
            // Directories are deleted with all their contents even without -r, where toybox rm
            // refuses a directory unless -r is given.
            if (!delete(file) && !args.contains("-f")) {
                out.append("rm: ").append(arg).append(": No such file or directory\n");
            }
        }
        return new Result(out.toString(), out.length() == 0 ? 0 : 1);
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        return file.delete();
    }

    private Result ls(List<String> args, String cwd) {
        String path = args.stream().filter(arg -> !arg.startsWith("-")).findFirst().orElse(cwd);
        File file = file(resolve(cwd, path));
        if (!file.exists()) {
            return new Result("ls: " + path + ": No such file or directory\n", 1);
        }
        // Names come in the order File.list gives, which is not sorted as ls sorts them, and no
        // options are applied.
        String[] names = file.isDirectory() ? file.list() : new String[] {file.getName()};
        StringBuilder out = new StringBuilder();
        for (String name : names == null ? new String[0] : names) {
            out.append(name).append('\n');
        }
        return new Result(out.toString(), 0);
    }

    private static String option(List<String> args, String flag) {
        int at = args.indexOf(flag);
        return at >= 0 && at + 1 < args.size() ? args.get(at + 1) : null;
    }

    /** bm install -p PATH, bm uninstall -n BUNDLE. */
    private Result bm(List<String> args) {
        String verb = args.isEmpty() ? "" : args.get(0);
        if (verb.equals("install")) {
            String path = option(args, "-p");
            File hap = path == null ? null : file(path);
            if (hap == null || !hap.isFile()) {
                return new Result("error: install failed due to no such file: " + path + "\n", 1);
            }
            String bundle = bundleName(hap);
            synchronized (this) {
                installed.put(bundle, path);
            }
            return new Result("install bundle successfully.\n", 0);
        }
        if (verb.equals("uninstall")) {
            String bundle = option(args, "-n");
            synchronized (this) {
                if (bundle == null || installed.remove(bundle) == null) {
                    return new Result("error: uninstall missing installed bundle.\n", 1);
                }
                stopApp(bundle);
            }
            return new Result("uninstall bundle successfully.\n", 0);
        }
        return new Result("error: unknown command: bm " + verb + "\n", 1);
    }

    /** The bundle name from the package's config.json, else the file name without its extension. */
    private static String bundleName(File hap) {
        try (ZipFile zip = new ZipFile(hap)) {
            ZipEntry config = zip.getEntry("config.json");
            if (config != null) {
                try (InputStream in = zip.getInputStream(config)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    in.transferTo(bytes);
                    Matcher matcher = BUNDLE_NAME.matcher(bytes.toString(StandardCharsets.UTF_8.name()));
                    if (matcher.find()) {
                        return matcher.group(1);
                    }
                }
            }
        } catch (IOException notZip) {
            // a plain file: named after the file
        }
        return hap.getName().replaceFirst("\\.[^.]*$", "");
    }

    /** pm uninstall PKG, pm list packages. */
    private synchronized Result pm(List<String> args) {
        String verb = args.isEmpty() ? "" : args.get(0);
        if (verb.equals("uninstall") && args.size() >= 2) {
            String pkg = args.get(args.size() - 1);
            if (installed.remove(pkg) == null) {
                return new Result("Failure [DELETE_FAILED_INTERNAL_ERROR]\n", 1);
            }
            stopApp(pkg);
            return new Result("Success\n", 0);
        }
        if (verb.equals("list")) {
            StringBuilder out = new StringBuilder();
            installed.keySet().forEach(pkg -> out.append("package:").append(pkg).append('\n'));
            return new Result(out.toString(), 0);
        }
        return new Result("Error: unknown command 'pm " + verb + "'\n", 1);
    }

    /** aa start -p BUNDLE -n ABILITY [-a ACTION] [-D], aa force-stop BUNDLE. */
    private synchronized Result aa(List<String> args) {
        String verb = args.isEmpty() ? "" : args.get(0);
        if (verb.equals("start")) {
            String bundle = option(args, "-p");
            if (bundle == null || !installed.containsKey(bundle)) {
                return new Result("error: start ability failed: bundle " + bundle + " is not installed.\n", 1);
            }
            startApp(bundle);
            return new Result("start ability successfully.\n", 0);
        }
        if (verb.equals("force-stop") && args.size() >= 2) {
            stopApp(args.get(1));
            return new Result("", 0);
        }
        return new Result("error: unknown command: aa " + verb + "\n", 1);
    }

    /** am start [-D] -n PKG/CLASS, am force-stop PKG. */
    private synchronized Result am(List<String> args) {
        String verb = args.isEmpty() ? "" : args.get(0);
        if (verb.equals("start")) {
            String component = option(args, "-n");
            String pkg = component == null ? "" : component.replaceFirst("/.*", "");
            String out = "Starting: Intent { cmp=" + component + " }\n";
            if (!installed.containsKey(pkg)) {
                return new Result(out + "Error type 3\nError: Activity class {" + component + "} does not exist.\n", 1);
            }
            startApp(pkg);
            return new Result(out, 0);
        }
        if (verb.equals("force-stop") && args.size() >= 2) {
            stopApp(args.get(1));
            return new Result("", 0);
        }
        return new Result("Error: unknown command 'am " + verb + "'\n", 1);
    }

    /** run-as PKG [--user N] COMMAND...: the command runs in the app's data folder. */
    private Result runAs(List<String> args, String stdin) {
        if (args.isEmpty()) {
            return new Result("usage: run-as [--user UID] PACKAGE [COMMAND [ARGS...]]\n", 1);
        }
        String pkg = args.get(0);
        synchronized (this) {
            if (!installed.containsKey(pkg)) {
                return new Result("run-as: Package '" + pkg + "' is unknown\n", 1);
            }
        }
        int from = args.size() > 2 && args.get(1).equals("--user") ? 3 : 1;
        String home = "/data/data/" + pkg;
        file(home).mkdirs();
        List<String> command = new ArrayList<>(args.subList(from, args.size()));
        return command.isEmpty() ? new Result("", 0) : redirect(command, home, stdin);
    }
}
