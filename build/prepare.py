"""Build step (run by Maven at generate-sources): puts the AARs' classes on the classpath, makes R
and the resource APK with aapt, tells Robolectric where they are, and turns the Gradle-shaded
kotlin-android-extensions compiler plugin into one that the plain Kotlin compiler can load."""
import glob, os, re, struct, subprocess, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")
package = "com.yy.mobile.plugin.pluginunionhomepage"


def unpack_aars(folder, classes):
    res, packages = [], []
    for aar in sorted(glob.glob(os.path.join(target, folder, "*.aar"))):
        out = os.path.join(target, "aar", os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in glob.glob(os.path.join(out, "classes.jar")) + glob.glob(os.path.join(out, "libs", "*.jar")):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF")])
        if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
            res.append(os.path.join(out, "res"))
            with open(os.path.join(out, "AndroidManifest.xml")) as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    return res, packages


def unshade(data):
    """Rewrites org.jetbrains.kotlin.com.intellij to com.intellij in a class file's constant pool."""
    def fix(s):
        return s.replace(b"org/jetbrains/kotlin/com/intellij", b"com/intellij").replace(
            b"org.jetbrains.kotlin.com.intellij", b"com.intellij")
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 16: 2, 19: 2, 20: 2, 9: 4, 10: 4, 11: 4, 12: 4, 17: 4, 18: 4, 15: 3}
    out, i, k = bytearray(data[:10]), 10, 1
    count = struct.unpack(">H", data[8:10])[0]
    while k < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            s = fix(data[i + 3:i + 3 + length])
            out += bytes([1]) + struct.pack(">H", len(s)) + s
            i += 3 + length
        else:
            out += data[i:i + 1 + sizes[tag]]
            i += 1 + sizes[tag]
            k += tag in (5, 6)
        k += 1
    return bytes(out + data[i:])


res, packages = unpack_aars("aars", os.path.join(target, "classes"))
unpack_aars("test-aars", os.path.join(target, "test-aar-classes"))
gen = os.path.join(target, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
apk = os.path.join(target, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
       "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", os.path.join(base, "src", "main", "res"),
       "--extra-packages", ":".join(packages), "-J", gen, "-F", apk]
for r in res:
    cmd[-6:-6] = ["-S", r]
subprocess.run(cmd, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\nandroid_custom_package={package}\n")

with zipfile.ZipFile(os.path.join(target, "kae-shaded.jar")) as src, \
        zipfile.ZipFile(os.path.join(target, "kae.jar"), "w", zipfile.ZIP_DEFLATED) as dst:
    for name in src.namelist():
        data = src.read(name)
        dst.writestr(name, unshade(data) if name.endswith(".class") else
                     data.replace(b"org.jetbrains.kotlin.com.intellij", b"com.intellij"))
