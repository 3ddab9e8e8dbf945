// The Android part of the build, run by the parent pom for every module with the JDK's single-file launcher:
// unpacks the module's AARs (classes into target/classes, test-only ones into target/test-classes), links the
// module's manifest, res and assets with the AARs' res through Debian's aapt (v1, API 29 framework) into
// target/resources.ap_ and R classes, and writes Robolectric's com/android/tools/test_config.properties.
// AAR res that aapt v1 cannot read is rewritten in the copies under target/aar-res first.

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

public class AndroidBuild {
    /**
     * Given to aapt with -I, so android: references resolve against this APK without its resources
     * being packaged into the output.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** Tags of newer AARs that aapt v1 does not know. */
    static final Set<String> DROPPED_TAGS = Set.of("macro", "overlayable", "staging-public-group", "public", "public-group");
    /** Framework attrs newer than the API 29 framework that aapt links against. */
    static final Set<String> NEWER_ATTRS = Set.of("android:lStar");

    /**
     * args[0] is the module folder, made absolute so every path derived from it, including those
     * written to test_config.properties, is absolute; the later arguments are key=value options.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Map<String, String> opt = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            // Arguments without '=', or starting with it, are ignored; a repeated key keeps its
            // last value.
            if (eq > 0) opt.put(args[i].substring(0, eq), args[i].substring(eq + 1).trim());
        }
        Path target = base.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));

        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        Set<String> mainNames = new HashSet<>();
        // Main AARs are handled in list() order, which later decides whose res wins; only an AAR
        // with both res and a manifest is linked, since its manifest package feeds
        // --extra-packages.
        for (Path aar : list(target.resolve("aars/main"))) {
            mainNames.add(aar.getFileName().toString());
            Path dir = unpack(aar, target);
            extractJars(dir, classes);
            if (Files.isDirectory(dir.resolve("res")) && Files.exists(dir.resolve("AndroidManifest.xml"))) {
                resDirs.add(dir.resolve("res"));
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        // A test AAR whose file name matches a main one is skipped, because its classes are
        // already in target/classes.
        for (Path aar : list(target.resolve("aars/test"))) {
            if (!mainNames.contains(aar.getFileName().toString())) extractJars(unpack(aar, target), testClasses);
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // Without a manifest only the class unpacking happens: there is no aapt run, no R classes
        // and no test config.
        if (!Files.exists(manifest)) return;
        String pkg = manifestPackage(manifest);

        List<Path> ownRes = new ArrayList<>();
        if (Files.isDirectory(base.resolve("src/main/res"))) ownRes.add(base.resolve("src/main/res"));
        for (String extra : split(opt.get("extraRes"))) ownRes.add(base.resolve(extra).normalize());
        packages.addAll(split(opt.get("extraPackages")));
        packages.remove(pkg);

        // the module's own res first (first wins), then the AARs' rewritten copies
        Set<String> seenAttrs = new HashSet<>();
        // Only names that the module's res defines are recorded; rewriteRes() then strips AAR
        // definitions of those names, while the module's own files are linked untouched.
        for (Path res : ownRes) scanAttrs(res, seenAttrs);
        List<Path> linked = new ArrayList<>(ownRes);
        Path aarRes = target.resolve("aar-res");
        // Cleared on each run so no copy keeps files from an earlier run that its AAR no longer
        // has.
        deleteTree(aarRes);
        for (Path res : resDirs) {
            // There is one copy per AAR, named after its unpacked folder; because rewriteRes()
            // adds each AAR's definitions to seenAttrs, a later AAR loses its definitions of names
            // an earlier one defined.
            Path copy = aarRes.resolve(res.getParent().getFileName().toString());
            rewriteRes(res, copy, seenAttrs);
            linked.add(copy);
        }

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m puts each R.java in a package folder under -J, -f overwrites resources.ap_, and
        // --auto-add-overlay lets a later -S folder add names that the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        // An absent option parses as false, which keeps the ids constant; library=true makes the R
        // fields non-final.
        if (Boolean.parseBoolean(opt.get("library"))) cmd.add("--non-constant-id");
        for (Path res : linked) { cmd.add("-S"); cmd.add(res.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        // The packages are joined with colons, for example a.b:c.d, and aapt writes an R class
        // with the same ids for each of them.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        // packages whose R.java (or Manifest.java) is checked in keep theirs
        try (Stream<Path> s = Files.walk(gen)) {
            // A file matches only if its whole name is R.java or Manifest.java; for example,
            // gen/a/b/R.java is deleted when src/main/java/a/b/R.java exists.
            for (Path r : s.filter(f -> f.getFileName().toString().matches("R\\.java|Manifest\\.java")).collect(Collectors.toList())) {
                if (Files.exists(base.resolve("src/main/java").resolve(gen.relativize(r)))) Files.delete(r);
            }
        }

        // Written under test-classes so the file is on the tests' classpath as a resource.
        Path config = Files.createDirectories(testClasses.resolve("com/android/tools")).resolve("test_config.properties");
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    /**
     * Null or empty input gives an empty list; otherwise commas and colons both split and blank
     * parts are dropped, so "a, b::c" gives [a, b, c].
     */
    static List<String> split(String s) {
        if (s == null || s.isEmpty()) return List.of();
        return Arrays.stream(s.split("[,:]")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    /**
     * A missing folder gives an empty list; the sort key is false for com.android.support. files
     * and false sorts first, then full paths break ties, so the order is stable.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // the support library's AARs before androidx's, so its res wins where both define a name
            return s.filter(f -> f.toString().endsWith(".aar"))
                    .sorted(Comparator.comparing((Path f) -> !f.getFileName().toString().startsWith("com.android.support."))
                            .thenComparing(Comparator.naturalOrder()))
                    .collect(Collectors.toList());
        }
    }

    /**
     * The .done marker is made only after a full unzip, so a folder left by an interrupted run is
     * deleted and unpacked again, while a finished one is reused.
     */
    static Path unpack(Path aar, Path target) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar").resolve(name);
        if (!Files.exists(dir.resolve(".done"))) {
            deleteTree(dir);
            unzip(aar, dir, null);
            Files.createFile(dir.resolve(".done"));
        }
        return dir;
    }

    /**
     * classes.jar and then each jar in libs/ are unzipped into one folder, and a later entry
     * replaces a file with the same path; jar manifests and signature files are left out.
     */
    static void extractJars(Path dir, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) jars.addAll(listJars(dir.resolve("libs")));
        for (Path jar : jars) unzip(jar, into, n -> !n.startsWith("META-INF/MANIFEST") && !n.endsWith(".SF")
                && !n.endsWith(".RSA") && !n.endsWith(".DSA"));
    }

    static List<Path> listJars(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(f -> f.toString().endsWith(".jar")).collect(Collectors.toList());
        }
    }

    interface Filter { boolean take(String name); }

    /**
     * A null filter takes every entry; an entry whose normalized path falls outside into, such as
     * ../x, is skipped.
     */
    static void unzip(Path zip, Path into, Filter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (filter != null && !filter.take(e.getName())) continue;
                Path out = into.resolve(e.getName()).normalize();
                if (!out.startsWith(into)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws Exception {
        return parse(manifest).getDocumentElement().getAttribute("package");
    }

    /**
     * The default factory is not namespace aware, so names keep their prefixes, which is why
     * android:lStar is matched as written.
     */
    static Document parse(Path file) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        return f.newDocumentBuilder().parse(file.toFile());
    }

    /**
     * Finds attr at any depth, including those inside a styleable; attrs that only refer to a name
     * are not recorded.
     */
    static void scanAttrs(Path res, Set<String> seen) throws Exception {
        for (Path values : valuesFiles(res)) {
            NodeList attrs = parse(values).getElementsByTagName("attr");
            for (int i = 0; i < attrs.getLength(); i++) {
                Element attr = (Element) attrs.item(i);
                if (defines(attr)) seen.add(attr.getAttribute("name"));
            }
        }
    }

    /**
     * <attr name="x" format="color"/>, or an attr with enum or flag children, defines x; <attr
     * name="x"/> only refers to it.
     */
    static boolean defines(Element attr) {
        return !attr.getAttribute("format").isEmpty() || attr.getElementsByTagName("*").getLength() > 0;
    }

    static List<Path> valuesFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(f -> f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml"))
                    .collect(Collectors.toList());
        }
    }

    /** Copies an AAR's res folder, rewriting what aapt v1 rejects. */
    static void rewriteRes(Path res, Path copy, Set<String> seenAttrs) throws Exception {
        List<Path> files;
        // Sorted so the files are rewritten in the same order on every run.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        Set<String> definedHere = new HashSet<>();
        Files.createDirectories(copy);
        for (Path f : files) {
            Path out = copy.resolve(res.relativize(f).toString());
            Files.createDirectories(out.getParent());
            if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) {
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            Document doc = parse(f);
            Element root = doc.getDocumentElement();
            // children() returns a snapshot, so removing or renaming the current element does not
            // disturb the walk over its siblings.
            for (Element e : children(root)) {
                if (DROPPED_TAGS.contains(e.getTagName())) { root.removeChild(e); continue; }
                // <id name="x"/> becomes <item name="x" type="id"/> and keeps its name.
                if (e.getTagName().equals("id")) { ((Element) doc.renameNode(e, null, "item")).setAttribute("type", "id"); continue; }
                if (e.getTagName().equals("attr")) {
                    String name = e.getAttribute("name");
                    // A definition is removed when the module or an earlier AAR already defined
                    // the name; bare references stay, and first definitions are recorded.
                    if (seenAttrs.contains(name) && !definedHere.contains(name) && defines(e)) root.removeChild(e);
                    else if (defines(e)) definedHere.add(name);
                } else if (e.getTagName().equals("declare-styleable")) {
                    for (Element attr : children(e)) {
                        String name = attr.getAttribute("name");
                        // The attr is dropped rather than stripped, since even a reference to an
                        // attr the framework lacks would not resolve.
                        if (NEWER_ATTRS.contains(name)) { e.removeChild(attr); continue; }
                        if (!defines(attr)) continue;
                        // The earlier definition wins; this one becomes a reference, so the
                        // styleable still lists the attr.
                        if (seenAttrs.contains(name) && !definedHere.contains(name)) strip(attr);
                        else definedHere.add(name);
                    }
                } else if (e.getTagName().equals("style")) {
                    for (Element item : children(e)) if (NEWER_ATTRS.contains(item.getAttribute("name"))) e.removeChild(item);
                }
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
        }
        // Merged only after every file is done, so repeated definitions within one AAR are all
        // kept, while later AARs lose theirs.
        seenAttrs.addAll(definedHere);
    }

    /**
     * Removes format and every child node, including enum and flag values, leaving a bare
     * reference <attr name="x"/>.
     */
    static void strip(Element attr) {
        attr.removeAttribute("format");
        while (attr.getFirstChild() != null) attr.removeChild(attr.getFirstChild());
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) out.add((Element) n);
        return out;
    }

    /**
     * Reverse order puts children before their parents, so each folder is empty when it is
     * deleted; a missing path does nothing.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
