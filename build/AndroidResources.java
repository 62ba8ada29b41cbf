/*
 * Prepares Android resources and R classes for a build that has no Android build plugin, as a
 * single pass of `main` whose steps depend on each other's output. Each AAR is unpacked first, and
 * that pass fills three shared collections: library res folders, library packages and macro
 * definitions. The app's res is then staged into `target`, and every res tree is rewritten with
 * the macros from all libraries. Only after that does aapt link everything into `R` sources and a
 * resource package. The properties file written last points the tests at that package and at the
 * source manifest.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by the JDK alone (source-file mode), so it works on any machine:
 * unpacks the AARs Maven resolved (their classes into the class output, their res/ into target/aar-res),
 * rewrites the few aapt2-only resource forms that Debian's aapt v1 rejects, links the app's and the
 * libraries' resources against the framework resources of android-all, generating R for the app and every
 * library package, and writes the test_config.properties that Robolectric reads.
 *
 * Arguments: aar-list-file framework-jar classes-dir test-classes-dir
 */
public final class AndroidResources {
    /**
     * Every output goes under this relative folder, and `src/main/...` is relative too, so the
     * step has to run from the project root.
     */
    private static final Path TARGET = Path.of("target");
    private static final String APP_PACKAGE = "com.zenvorix.usb.otg.checker";

    public static void main(String[] args) throws Exception {
        List<Path> aars = new ArrayList<>();
        // The list file holds AAR paths joined by the platform path separator; blank pieces are
        // skipped, so `a.aar:b.aar:` yields two entries on a Unix-style separator.
        for (String p : Files.readString(Path.of(args[0])).trim().split(java.io.File.pathSeparator)) {
            if (!p.isBlank()) aars.add(Path.of(p));
        }
        Path classes = Path.of(args[2]);
        Files.createDirectories(classes);

        Map<String, String> macros = new LinkedHashMap<>();
        List<Path> libRes = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (Path aar : aars) {
            // Each AAR gets its own folder named after its file without `.aar`, for example
            // `core-1.0.aar` unpacks to `target/aar-res/core-1.0`.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = TARGET.resolve("aar-res").resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // The main classes jar and any jar under `libs/` are merged into the class
                    // output; an entry with the same name from a later AAR replaces the earlier
                    // one.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                        Path dest = out.resolve(n);
                        Files.createDirectories(dest.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            // A library's package joins the extra R packages only when its `R.txt` has content,
            // and each package is listed once, in first-seen order.
            Path rTxt = out.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
            // Macros are gathered from every library before any rewrite runs, so a reference in
            // one tree can use a macro defined in another.
            if (Files.isDirectory(out.resolve("res"))) {
                libRes.add(out.resolve("res"));
                collectMacros(out.resolve("res"), macros);
            }
        }

        Path appRes = TARGET.resolve("app-res");
        // The app's res is copied fresh into `target`, so the later rewrite edits the copy and
        // never the sources.
        stageAppRes(Path.of("src/main/res"), appRes);
        for (Path res : libRes) rewrite(res, macros);
        rewrite(appRes, macros);

        Path framework = TARGET.resolve("framework");
        Files.createDirectories(framework);
        // Only the framework's compiled resource table and its manifest are taken from the jar
        // given as the second argument.
        try (ZipFile zip = new ZipFile(args[1])) {
            for (String n : new String[] {"resources.arsc", "AndroidManifest.xml"}) {
                try (InputStream in = zip.getInputStream(zip.getEntry(n))) {
                    Files.copy(in, framework.resolve(n), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }

        Path gen = TARGET.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // `-m` writes R into package folders under `-J`, and `--auto-add-overlay` lets the later
        // `-S` folders add resources the app folder lacks; the app's res is passed before every
        // library's.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-I", framework.toString(),
                "-S", appRes.toString()));
        for (Path res : libRes) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // The app's own R comes from its manifest package, so that package is removed from the
        // extra list; for example, libraries `a.b` and `c.d` produce `--extra-packages a.b:c.d`.
        packages.remove(APP_PACKAGE);
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        cmd.addAll(List.of("-J", gen.toString(), "-F", TARGET.resolve("resources.ap_").toString()));
        // aapt's output goes straight to the build's console, and any non-zero exit stops the step
        // before the properties file is written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The file is written into the test classes folder at the path Robolectric looks up on the
        // classpath.
        Path config = Path.of(args[3]).resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Properties props = new Properties();
        // The paths are absolute, so the tests find the manifest and the resource package whatever
        // their working folder is.
        props.setProperty("android_merged_manifest", Path.of("src/main/AndroidManifest.xml").toAbsolutePath().toString());
        props.setProperty("android_resource_apk", TARGET.resolve("resources.ap_").toAbsolutePath().toString());
        props.setProperty("android_custom_package", APP_PACKAGE);
        try (OutputStream out = Files.newOutputStream(config)) {
            props.store(out, null);
        }
    }

    /**
     * Each entry is copied from the shared zip stream, which ends the read at the entry's end.
     * `META-INF` entries are dropped, except `.kotlin_module` files, which Kotlin uses to find
     * top-level declarations.
     */
    private static void unjar(InputStream jar, Path classes) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || (e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module"))) continue;
            Path dest = classes.resolve(e.getName());
            Files.createDirectories(dest.getParent());
            Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** aapt v1 has no navigation resource type: the graphs are staged as xml resources. */
    private static void stageAppRes(Path src, Path dest) throws IOException {
        // A reverse-sorted walk lists children before their folders, so each folder is already
        // empty when its own delete runs.
        if (Files.exists(dest)) {
            try (Stream<Path> walk = Files.walk(dest)) {
                walk.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        try (Stream<Path> walk = Files.walk(src)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                // Only a leading `navigation` folder name is renamed, so `navigation/graph.xml` is
                // staged as `xml/graph.xml`.
                String rel = src.relativize(p).toString().replaceFirst("^navigation", "xml");
                Path d = dest.resolve(rel);
                Files.createDirectories(d.getParent());
                Files.copy(p, d);
            }
        }
    }

    private static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");

    /**
     * When two files define the same macro name, the definition read later wins, following the AAR
     * order and then the walk order.
     */
    private static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
    }

    /** Rewrites the aapt2-only forms that aapt v1 rejects. */
    private static void rewrite(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            String text = Files.readString(f);
            // Macro definitions are removed first, so only references to them are left for the
            // replacement below.
            String s = MACRO.matcher(text).replaceAll("");
            if (s.contains("@macro/")) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.get(m.group(1))));
                m.appendTail(sb);
                s = sb.toString();
            }
            // Inside `values*` folders, `<id>` tags become id items, `format` is dropped from
            // `android:` attrs, and a percent dimen becomes a fraction item. For example, `<dimen
            // name="w">50%</dimen>` becomes `<item name="w" type="dimen"
            // format="fraction">50%</item>`.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                                "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            } else {
                // Outside `values` folders, every `@id/` reference becomes `@+id/`, so an id used
                // before its declaration is still created, and navigation references follow the
                // graphs into `xml`.
                s = s.replace("\"@id/", "\"@+id/").replace("@navigation/", "@xml/");
            }
            // A file is written back only when a rewrite changed it.
            if (!s.equals(text)) Files.writeString(f, s, StandardCharsets.UTF_8);
        }
    }

    private static List<Path> xmlFiles(Path res) throws IOException {
        try (Stream<Path> walk = Files.walk(res)) {
            // `toList` collects every path before the walk is closed.
            return walk.filter(p -> p.toString().endsWith(".xml")).toList();
        }
    }
}
