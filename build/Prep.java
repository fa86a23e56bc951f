/*
 * Runs as one pass in main. Each AAR's jars are checked for old support-library references,
 * jetified when needed with one Processor built at first use and kept in sJetifier, and then
 * extracted; main AARs also add their res trees and manifest packages. Those collected directories
 * and packages feed the aapt command. That command must run after stageRes has rebuilt target/res,
 * because aapt reads the staged copy rather than src/main/res. After aapt, the navigation names
 * that stageRes returned are used to patch its R.java, and the test properties written last point
 * at the same staged resources and resources.ap_.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by the pom: unpacks the AARs in target/aars/{main,test} (classes into
 * target/aar-classes and target/aar-test-classes, jetifying those built on the old support library),
 * links the app's resources with theirs through aapt (R sources and target/resources.ap_) and
 * writes the test_config.properties that Robolectric reads.
 */
public class Prep {
    /**
     * Passed to aapt as -I, so references to android: resources and attributes resolve against the
     * framework package.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Matches android/support/ only where no slash or word character comes right before it, so
     * com/x/android/support/ or Landroid/support/ do not count on their own.
     */
    static final Pattern OLD = Pattern.compile("(?<![/\\w])android/support/");
    /**
     * Null until the first jar that needs jetifying, then reused for every later jar in the same
     * run.
     */
    static Processor sJetifier;

    public static void main(String[] args) throws Exception {
        Path target = Path.of("target");
        List<String> resDirs = new ArrayList<>();
        // A LinkedHashSet drops a package that two AARs declare and keeps first-seen order for the
        // --extra-packages list.
        Set<String> packages = new LinkedHashSet<>();
        // Both kinds extract classes, each into its own directory, but only main AARs have their
        // resources linked.
        for (String kind : new String[] {"main", "test"}) {
            Path out = target.resolve(kind.equals("main") ? "aar-classes" : "aar-test-classes");
            // listFiles returns null when the directory is missing, so a build without test AARs
            // simply skips that kind.
            File[] aars = target.resolve("aars").resolve(kind).toFile().listFiles((d, n) -> n.endsWith(".aar"));
            if (aars == null) continue;
            for (File aar : aars) {
                // Only a trailing .aar is cut, so core-1.0.aar becomes core-1.0, which names its
                // res directory and the jetify log line.
                String name = aar.getName().replaceAll("\\.aar$", "");
                // Entries keep their res/ prefix, so files land in target/aar-res/<name>/res/...,
                // which is why the -S directory added later is res.resolve("res").
                Path res = target.resolve("aar-res").resolve(name);
                try (ZipFile z = new ZipFile(aar)) {
                    boolean hasRes = false;
                    for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                        ZipEntry en = e.nextElement();
                        // Directory entries are skipped, because copy creates the parents of every
                        // file itself.
                        if (en.isDirectory()) continue;
                        // Resources of test AARs fall through to the jar check and are never
                        // copied.
                        if (en.getName().startsWith("res/") && kind.equals("main")) {
                            Path to = res.resolve(en.getName());
                            copy(z, en, to);
                            // The rewrite only matches when format comes right before name: <attr
                            // format="integer" name="android:orientation"/> becomes <attr
                            // name="android:orientation"/>.
                            if (en.getName().startsWith("res/values")) {
                                // aapt 1 rejects a format on a redeclared android: attribute
                                Files.writeString(to, Files.readString(to).replaceAll(
                                        "<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:"));
                            }
                            // Any single res/ file is enough to link this AAR's resources and read
                            // its package.
                            hasRes = true;
                        } else if (en.getName().equals("classes.jar") || en.getName().matches("libs/[^/]+\\.jar")) {
                            // classes.jar and each jar directly under libs/ (no deeper path,
                            // because of [^/]+) are copied out to a temporary file, since
                            // jetifyIfNeeded and unzipClasses work on a jar path.
                            Path jar = Files.createTempFile("aar", ".jar");
                            copy(z, en, jar);
                            Path classes = jetifyIfNeeded(jar, name);
                            // Classes from all jars of one kind merge into one directory; copy
                            // replaces an existing file, so the last jar to hold a class name
                            // wins.
                            unzipClasses(classes, out);
                            // When no jetifying was needed, classes and jar are the same path, so
                            // this deletes the copy and the next deleteIfExists finds nothing.
                            Files.deleteIfExists(classes);
                            Files.deleteIfExists(jar);
                        }
                    }
                    if (hasRes) {
                        resDirs.add(res.resolve("res").toString());
                        // The package is taken from the first package="..." in the manifest's raw
                        // text.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(
                                new String(z.getInputStream(z.getEntry("AndroidManifest.xml")).readAllBytes(),
                                        StandardCharsets.UTF_8));
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
        }
        // aapt writes R.java here through -J, and -m makes it create the package directories under
        // it.
        Path rSources = target.resolve("generated-sources/r");
        Files.createDirectories(rSources);
        // --auto-add-overlay lets the later -S directories add resources the app lacks instead of
        // only overriding existing ones; -F writes the linked resource package.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-J", rSources.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        // Must come before aapt runs, since the staged copy is what -S points at; the returned
        // names drive the R.java patch below.
        List<String> navs = stageRes(Path.of("src/main/res"), target.resolve("res"));
        cmd.addAll(List.of("-S", target.resolve("res").toString()));
        // The app's staged directory is listed first; aapt gives the first -S match precedence, so
        // an app resource wins over an AAR's of the same name.
        for (String d : resDirs) cmd.addAll(List.of("-S", d));
        if (new File("src/main/assets").isDirectory()) cmd.addAll(List.of("-A", "src/main/assets"));
        // Joined with colons, for example a.b:c.d, so aapt also writes an R class in each AAR's
        // package.
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        // inheritIO shows aapt's output in the build log, and a non-zero exit fails the build.
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + ")");
        if (!navs.isEmpty()) {
            // aapt 1 knows no navigation type: the graphs were linked as xml, R.navigation names them
            Path rJava = rSources.resolve("com/soldavio/mesh/R.java");
            String java = Files.readString(rJava);
            StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
            for (String n : navs) {
                // The search starts at the xml class, so an equally named field in an earlier
                // inner class is not picked; main_nav with int main_nav=0x7f0e0001; there gets the
                // same line in navigation, and a name with no match is left out.
                Matcher m = Pattern.compile("int " + n + "=(0x[0-9a-f]+);").matcher(
                        java.substring(java.indexOf("public static final class xml ")));
                if (m.find()) nav.append("        public static final int ").append(n).append('=').append(m.group(1)).append(";\n");
            }
            // Everything before R's final closing brace is kept, the navigation class is appended,
            // and R is closed again.
            Files.writeString(rJava, java.substring(0, java.lastIndexOf('}')) + nav + "    }\n}\n");
        }

        // Placed under test-classes, so it is on the test classpath at
        // com/android/tools/test_config.properties.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Absolute paths keep the properties valid whatever directory the tests are started from.
        String base = target.toAbsolutePath().toString();
        // Merged resources point at the staged target/res, whose navigation graphs are already
        // moved to xml, matching what aapt linked into resources.ap_.
        Files.writeString(cfg, "android_merged_manifest=" + new File("src/main/AndroidManifest.xml").getAbsolutePath()
                + "\nandroid_merged_resources=" + base + "/res"
                + "\nandroid_merged_assets=" + new File("src/main/assets").getAbsolutePath()
                + "\nandroid_resource_apk=" + base + "/resources.ap_"
                + "\nandroid_custom_package=com.soldavio.mesh\n");
    }

    /**
     * Copies the app's resources to {@code to} for aapt 1: navigation graphs go into xml (and so do
     * their references); returns the graph names.
     */
    static List<String> stageRes(Path from, Path to) throws IOException {
        List<String> navs = new ArrayList<>();
        // Walking in reverse order deletes children before their directories, so stale files, such
        // as a renamed graph, do not survive into the new staging.
        if (Files.exists(to)) {
            try (var all = Files.walk(to)) {
                all.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(to);
        // With no app resources, the staging directory stays empty and no graph names are
        // returned.
        if (!Files.isDirectory(from)) return navs;
        try (var all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) {
                // The qualifier directory name, such as layout-land or values-night.
                String dir = p.getParent().getFileName().toString();
                String name = p.getFileName().toString();
                // navigation-w600dp becomes xml-w600dp and main.xml adds the name main; a graph
                // file outside a navigation directory is not listed.
                if (dir.equals("navigation") || dir.startsWith("navigation-")) {
                    dir = "xml" + dir.substring("navigation".length());
                    navs.add(name.replaceAll("\\.xml$", ""));
                }
                Path out = to.resolve(dir).resolve(name);
                Files.createDirectories(out.getParent());
                if (name.endsWith(".xml")) {
                    // Every xml file has its @navigation/ references pointed at @xml/, where the
                    // graphs now live.
                    String xml = Files.readString(p).replace("@navigation/", "@xml/");
                    // aapt 1 wants a forward reference to an id declared later written as @+id
                    Files.writeString(out, dir.startsWith("values") ? xml : xml.replace("\"@id/", "\"@+id/"));
                } else {
                    // Other files, such as images, are copied unchanged; no replace option is
                    // needed because the staging directory was emptied first.
                    Files.copy(p, out);
                }
            }
        }
        return navs;
    }

    /** Rewrites android.support references to androidx when the jar has any. */
    @SuppressWarnings("deprecation")
    static Path jetifyIfNeeded(Path jar, String name) throws IOException {
        boolean old = false;
        try (ZipFile z = new ZipFile(jar.toFile())) {
            // The loop stops at the first class that mentions the old package, so large jars are
            // not read to the end.
            for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements() && !old; ) {
                ZipEntry en = e.nextElement();
                // This only sees entries before the first matching class, since the loop stops
                // there.
                if (en.getName().startsWith("android/support/")) return jar; // androidx keeps a few of these
                if (en.getName().endsWith(".class")) {
                    // ISO-8859-1 maps each byte to one char, so the ASCII names in the class
                    // constant pool reach the regex intact.
                    old = OLD.matcher(new String(z.getInputStream(en).readAllBytes(), StandardCharsets.ISO_8859_1)).find();
                }
            }
        }
        // The input jar itself is returned, and the caller's two deletes both target it.
        if (!old) return jar;
        System.out.println("jetifying " + name);
        if (sJetifier == null) {
            sJetifier = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, false, null);
        }
        // The temporary file only reserves a unique name; it is deleted so that transform writes
        // the output jar at that path.
        Path out = Files.createTempFile("jetified", ".jar");
        Files.delete(out);
        // One mapping from the input jar to the reserved output path is transformed.
        sJetifier.transform(Set.of(new FileMapping(jar.toFile(), out.toFile())), false);
        return out;
    }

    /**
     * Extracts each file entry under out with its path, replacing files already there; the jar
     * manifest is skipped, so jars merged into one directory do not leave one another's
     * MANIFEST.MF behind.
     */
    static void unzipClasses(Path jar, Path out) throws IOException {
        try (ZipFile z = new ZipFile(jar.toFile())) {
            for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                ZipEntry en = e.nextElement();
                if (!en.isDirectory() && !en.getName().equals("META-INF/MANIFEST.MF")) {
                    copy(z, en, out.resolve(en.getName()));
                }
            }
        }
    }

    /**
     * Creates the parent directories first, then streams the entry over any existing file at to.
     */
    static void copy(ZipFile z, ZipEntry en, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        try (InputStream in = z.getInputStream(en)) {
            Files.copy(in, to, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
