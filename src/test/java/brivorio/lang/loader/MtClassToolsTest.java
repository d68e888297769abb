/*
 * Checks the class-file tools: the constant pool analyzer on freshly compiled classes, the bean
 * class loader, dependency jars built by MtClassDependency both in process and through its command
 * line, and MtClassCompiler driving an external javac. Sources are written into a per-test
 * temporary folder and compiled with the system Java compiler from ToolProvider, so the tests need
 * a JDK and not only a runtime. Jars made by the tools are then opened with JarFile or loaded
 * through a fresh URLClassLoader, so each test checks the output by using it.
 */
package brivorio.lang.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brivorio.bean.MtBeanClassLoader;
import brivorio.lang.MtClassCompiler;
import brivorio.lang.MtClassNameFilter;
import brivorio.lang.MtGenericClassNameFilter;

public class MtClassToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Small uses a lambda and string concatenation, which javac compiles to invokedynamic calls
     * through LambdaMetafactory and StringConcatFactory. It also declares a second top-level
     * class, Helper, in the same file and loads a resource by a relative name.
     */
    private static final String SMALL = "package p;\n"
            + "public class Small {\n"
            + "  public String run(int n) {\n"
            + "    java.util.function.IntSupplier s = () -> n + 1;\n"
            + "    return \"n=\" + s.getAsInt() + new Helper();\n"
            + "  }\n"
            + "  Object icon() { return getClass().getResource(\"icons/p.gif\"); }\n"
            + "}\n"
            + "class Helper { }\n";

    private File source(String text) throws Exception {
        // newFolder fails if the folder already exists, so this helper can be called only once per
        // test.
        File dir = tmp.newFolder("src", "p");
        File f = new File(dir, "Small.java");
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    @Test
    public void analyzerReadsTheConstantPoolOfAJava17Class() throws Exception {
        File out = tmp.newFolder("out");
        // The compiler is given no custom streams; a return code of 0 means compilation succeeded.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", out.getPath(), source(SMALL).getPath());
        assertEquals(0, rc);
        MtConstantPoolAnalyzer cpa = new MtConstantPoolAnalyzer(out.getPath());
        // The dependencies are expected to include the package-private Helper and the bootstrap
        // classes behind invokedynamic, but not the class itself.
        List<String> classes = Arrays.asList(cpa.getDependentClasses("p.Small"));
        assertTrue(classes.toString(), classes.contains("p.Helper"));
        assertTrue(classes.contains("java.util.function.IntSupplier"));
        assertTrue(classes.contains("java.lang.invoke.LambdaMetafactory"));
        assertTrue(classes.contains("java.lang.invoke.StringConcatFactory"));
        assertTrue(!classes.contains("p.Small"));
        // The string constant passed to getResource is reported as a resource file.
        assertArrayEquals(new String[] {"icons/p.gif"}, cpa.getDependentResourceFiles("p.Small"));
        Set<Short> tags = new HashSet<>();
        // Null slots are skipped. 15, 16 and 18 are the class-file tags for method handle, method
        // type and invokedynamic constants, which the lambda brings into the pool.
        for (MtCP_Info info : cpa.readConstantPool("p.Small")) {
            if (info != null) {
                tags.add(info.getTag());
            }
        }
        assertTrue(tags.toString(), tags.containsAll(List.of((short) 15, (short) 16, (short) 18)));

        File jar = new File(tmp.getRoot(), "beans.jar");
        // Entries are named by path with slashes, and the bean loader is expected to find both
        // classes under those names.
        try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(jar))) {
            for (String name : new String[] {"p/Small.class", "p/Helper.class"}) {
                jos.putNextEntry(new JarEntry(name));
                jos.write(Files.readAllBytes(new File(out, name).toPath()));
            }
        }
        MtBeanClassLoader beans = MtBeanClassLoader.getBeanClassLoader();
        assertEquals(2, beans.getAllBeans(jar.getPath()).length);
        assertEquals("p.Small", beans.getBeanClass("p.Small", jar.getPath()).getName());
    }

    @Test
    public void dependencyJarHoldsTheClassItsDependenciesAndResources() throws Exception {
        File jar = new File(tmp.getRoot(), "studio.jar");
        // Classes whose names start with these prefixes are left out of the jar. So String must be
        // absent, while the studio classes reached from MtStudio and its palette config resource
        // must be present.
        MtClassNameFilter[] filters = {
            new MtGenericClassNameFilter(new String[] {"java", "javax", "sun", "jdk", "org"})
        };
        MtClassDependency dependency = new MtClassDependency("brivorio.studio.MtStudio", filters);
        dependency.createJarFor("brivorio.studio.MtStudio", filters, jar.getPath());
        JarFile jf = new JarFile(jar);
        assertTrue(jf.getEntry("brivorio/studio/MtStudio.class") != null);
        assertTrue(jf.getEntry("brivorio/studio/module/palette/MtXMLPaletteConfigReader.class") != null);
        assertTrue(jf.getEntry("brivorio/studio/resources/paletteConfig.xml") != null);
        assertTrue(jf.getEntry("java/lang/String.class") == null);
        jf.close();

        // With the platform loader as parent, the test classpath is hidden. Loading and
        // initialising MtXMLPaletteReader therefore succeeds only if the jar holds everything it
        // needs, and assertSame proves that the jar supplied it.
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()},
                ClassLoader.getPlatformClassLoader());
        Class<?> c = Class.forName("brivorio.studio.module.palette.MtXMLPaletteReader", true, loader);
        assertSame(loader, c.getClassLoader());

        MtBRIVORIOClassFileLoader finder = new MtBRIVORIOClassFileLoader(jar.getPath());
        // The finder searches the given path and returns the jar file that holds the named class.
        assertEquals(jar.getCanonicalFile(), finder.findClassFile("brivorio.studio.MtStudio").getCanonicalFile());
        // A jar whose manifest names the studio jar by a name relative to its own folder.
        File outer = new File(tmp.getRoot(), "outer.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The Class-Path entry is relative, so it must be resolved against the outer jar's folder
        // to reach studio.jar.
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, "studio.jar");
        new JarOutputStream(new FileOutputStream(outer), manifest).close();
        assertEquals(jar.getCanonicalFile(), new MtBRIVORIOClassFileLoader(outer.getPath())
                .findClassFile("brivorio.studio.MtStudio").getCanonicalFile());
        // With an empty path the byte code of a platform class is still found; 0xCAFEBABE is the
        // class-file magic number.
        byte[] string = new MtBRIVORIOClassFileLoader("").getByteCode("java.lang.String");
        assertEquals(0xCAFEBABE, java.nio.ByteBuffer.wrap(string).getInt());
    }

    private static String run(String... command) throws Exception {
        // Standard error is merged into standard output, and all output is read before waitFor, so
        // the child cannot block on a full pipe.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    private static void write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        // Creates any missing parent folders, so names with package paths can be written directly.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    @Test
    public void dependencyJarNamesResourcesAsGetResourceDoes() throws Exception {
        File src = tmp.newFolder("res");
        File out = tmp.newFolder("resout");
        // Main asks for an absolute resource, resolved from the classpath root, and a relative
        // one, resolved against its package a to a/data/x.txt; Top, in the unnamed package, asks
        // for top.txt at the root.
        write(src, "a/Main.java", "package a; public class Main { public static boolean found() {"
                + " return Main.class.getResource(\"/other/shared.txt\") != null"
                + " && Main.class.getResource(\"data/x.txt\") != null; } }");
        write(src, "Top.java", "public class Top { public static void main(String[] s) {"
                + " System.out.print(a.Main.found() && Top.class.getResource(\"top.txt\") != null); } }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(),
                new File(src, "a/Main.java").getPath(), new File(src, "Top.java").getPath()));
        write(out, "other/shared.txt", "s");
        write(out, "a/data/x.txt", "x");
        write(out, "top.txt", "t");
        File jar = new File(tmp.getRoot(), "top.jar");
        String java = System.getProperty("java.home") + "/bin/java";
        // MtClassDependency runs as a program in a child JVM that sees the test classpath plus the
        // compiled output. Top is the root class, the jar path follows -jar, and the names after
        // -prefix are the excluded prefixes.
        run(java, "-cp", System.getProperty("java.class.path") + File.pathSeparator + out,
                "brivorio.lang.loader.MtClassDependency", "Top", "-jar", jar.getPath(),
                "-prefix", "java", "javax", "sun", "jdk", "org");
        // Top runs with only the jar on its classpath and prints true only if all three resources
        // were packed under the names that getResource uses.
        assertEquals("true", run(java, "-cp", jar.getPath(), "Top"));
    }

    @Test
    public void appendKeepsWhatTheJarHolds() throws Exception {
        File jar = new File(tmp.getRoot(), "a.jar");
        MtClassNameFilter[] filters = {new MtGenericClassNameFilter(new String[] {"java", "javax"})};
        new MtClassDependency("brivorio.math.MtConstant", filters)
                .createJarFor("brivorio.math.MtConstant", filters, jar.getPath());
        MtClassDependency second = new MtClassDependency("brivorio.math.MtSimpleArithmetic", filters);
        // With append set, the second write adds to the existing jar, and both classes must be
        // present afterwards.
        second.setAppend(true);
        second.createJarFor("brivorio.math.MtSimpleArithmetic", filters, jar.getPath());
        JarFile jf = new JarFile(jar);
        assertTrue(jf.getEntry("brivorio/math/MtConstant.class") != null);
        assertTrue(jf.getEntry("brivorio/math/MtSimpleArithmetic.class") != null);
        jf.close();
    }

    @Test
    public void compilerRunsTheJavacItIsGiven() throws Exception {
        File out = tmp.newFolder("classes");
        // The compiler path is set on the class, not on an instance, so it applies to every
        // compile call that follows.
        MtClassCompiler.setCompilerPath(System.getProperty("java.home") + "/bin/javac");
        assertTrue(MtClassCompiler.compile(source(SMALL).getPath(), out.getPath(), out.getPath()));
        assertTrue(new File(out, "p/Small.class").isFile());
        OutputStream bad = new FileOutputStream(new File(tmp.getRoot(), "Bad.java"));
        bad.write("class Bad { int x = ; }".getBytes());
        bad.close();
        // The syntax error makes compile return false.
        assertTrue(!MtClassCompiler.compile(new File(tmp.getRoot(), "Bad.java").getPath(), out.getPath()));

        // A build with notes on javac's error stream succeeds, and says so.
        write(tmp.getRoot(), "Raw.java", "class Raw { java.util.List l = new java.util.ArrayList();"
                + " void f() { l.add(1); } }");
        // Raw types make javac print unchecked notes on its error stream while the build still
        // succeeds. System.err is swapped so the note and the success message can both be
        // captured, and it is restored in finally.
        PrintStream err = System.err;
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        System.setErr(new PrintStream(said, true));
        try {
            assertTrue(MtClassCompiler.compile(new File(tmp.getRoot(), "Raw.java").getPath(), out.getPath(), out.getPath()));
            // The loop tolerates the success message arriving after compile returns, polling every
            // 10 ms for up to 5 seconds.
            long until = System.currentTimeMillis() + 5000;
            while (!said.toString().contains("Compilation succeeded.") && System.currentTimeMillis() < until) {
                Thread.sleep(10);
            }
        } finally {
            System.setErr(err);
        }
        assertTrue(said.toString(), said.toString().contains("Note:") && said.toString().contains("Compilation succeeded."));
    }
}
