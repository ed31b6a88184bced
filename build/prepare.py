#!/usr/bin/env python3
"""Android steps of the Maven build (generate-sources), run by exec-maven-plugin.

1. fills target/main-src with src/main/java and stubs/libs, minus the excluded files;
2. unpacks every AAR that maven-dependency-plugin listed: classes into target/classes
   (test-only AARs into target/test-classes), res/ patched for Debian's aapt v1;
3. runs aapt over the app's res and every library's res, writing the app's R and resources.ap_;
4. writes an R class per library package from its R.txt with the app's ids, compiles all R;
5. writes Robolectric's test_config.properties.
Usage: prepare.py BASEDIR FRAMEWORK_RES_APK EXCLUDED(comma-separated, relative to the app package)
"""
import os, re, shutil, subprocess, sys, zipfile

base, framework, excluded = sys.argv[1], sys.argv[2], [e for e in sys.argv[3].split(",") if e]
target = os.path.join(base, "target")
APP_PKG = "com.lanratix.myapplication"
app_dir = APP_PKG.replace(".", "/") + "/"


def fresh(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)
    return path


def is_excluded(rel):
    if not rel.startswith(app_dir):
        return False
    rel = rel[len(app_dir):]
    return any(rel == e or (e.endswith("/") and rel.startswith(e)) for e in excluded)


# 1. sources
src_out = fresh(os.path.join(target, "main-src"))
for root in (os.path.join(base, "src/main/java"), os.path.join(base, "stubs/libs")):
    for d, _, files in os.walk(root):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), root)
            if is_excluded(rel):
                continue
            dest = os.path.join(src_out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(os.path.join(d, f), dest)


# 2. AARs
def listed(name):
    path = os.path.join(target, name)
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [p for p in text.split(os.pathsep) if p]


compile_aars = listed("aar-compile.txt")
test_aars = [a for a in listed("aar-test.txt") if a not in compile_aars]
aar_root = fresh(os.path.join(target, "aar"))
libs = []  # (package, unpacked dir)


def extract_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n != "META-INF/MANIFEST.MF" and not n.endswith("/"):
                z.extract(n, dest)


for aar in compile_aars + test_aars:
    out = os.path.join(aar_root, os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    classes_dest = os.path.join(target, "classes" if aar in compile_aars else "test-classes")
    jars = [os.path.join(out, "classes.jar")]
    if os.path.isdir(os.path.join(out, "libs")):
        jars += [os.path.join(out, "libs", j) for j in os.listdir(os.path.join(out, "libs")) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            extract_jar(jar, classes_dest)
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    libs.append((re.search(r'package="([^"]+)"', manifest).group(1), out))

ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
ANDROID_ATTR_FORMAT = re.compile(r'<attr\s+(?:format="[^"]*"\s+)?(name="android:[^"]+")\s*(?:format="[^"]*")?')
res_dirs = [os.path.join(base, "src/main/res")]
for _, out in libs:
    res = os.path.join(out, "res")
    if not os.path.isdir(res):
        continue
    res_dirs.append(res)
    for d in os.listdir(res):
        if not d.startswith("values"):
            continue
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            text = open(p, encoding="utf-8").read()
            patched = ANDROID_ATTR_FORMAT.sub(r"<attr \1", ID_TAG.sub(r'<item type="id" name="\1"/>', text))
            if patched != text:
                open(p, "w", encoding="utf-8").write(patched)

# every @+id of every res dir, declared up front (aapt v1 can't see an @id before its @+id)
ids = set()
for res in res_dirs:
    for d, _, files in os.walk(res):
        for f in files:
            if f.endswith(".xml"):
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', open(os.path.join(d, f), encoding="utf-8").read()))
ids_dir = fresh(os.path.join(target, "generated-res/ids/values"))
with open(os.path.join(ids_dir, "ids.xml"), "w") as f:
    f.write("<resources>\n" + "".join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")

assets = fresh(os.path.join(target, "merged-assets"))
for a in [os.path.join(base, "src/main/assets")] + [os.path.join(out, "assets") for _, out in libs]:
    if os.path.isdir(a):
        shutil.copytree(a, assets, dirs_exist_ok=True)

# 3. aapt
android = fresh(os.path.join(target, "android"))
r_src = fresh(os.path.join(target, "generated-sources/r"))
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(base, "src/main/AndroidManifest.xml")]
for res in res_dirs + [os.path.dirname(ids_dir)]:
    cmd += ["-S", res]
if os.listdir(assets):
    cmd += ["-A", assets]
cmd += ["-I", framework, "-J", r_src, "--output-text-symbols", android,
        "-F", os.path.join(android, "resources.ap_")]
subprocess.run(cmd, check=True)

# 4. library R classes with the app's ids
symbols = {}
for line in open(os.path.join(android, "R.txt"), encoding="utf-8"):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    symbols[(typ, name)] = (kind, value)
by_package = {}
for pkg, out in libs:
    r_txt = os.path.join(out, "R.txt")
    if pkg == APP_PKG or not os.path.exists(r_txt):
        continue
    names = by_package.setdefault(pkg, set())
    for line in open(r_txt, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in symbols:
            names.add((parts[1], parts[2]))
for pkg, names in by_package.items():
    if not names:
        continue
    lines = [f"package {pkg};\n\npublic final class R {{"]
    for typ in sorted({t for t, _ in names}):
        lines.append(f"  public static final class {typ} {{")
        for t, name in sorted(names):
            if t == typ:
                kind, value = symbols[(t, name)]
                java_type = "int[]" if kind == "int[]" else "int"
                lines.append(f"    public static {java_type} {name} = {value};")
        lines.append("  }")
    lines.append("}\n")
    dest = os.path.join(r_src, pkg.replace(".", "/"))
    os.makedirs(dest, exist_ok=True)
    open(os.path.join(dest, "R.java"), "w").write("\n".join(lines))

classes = os.path.join(target, "classes")
os.makedirs(classes, exist_ok=True)
r_files = [os.path.join(d, f) for d, _, fs in os.walk(r_src) for f in fs if f.endswith(".java")]
subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", classes] + r_files, check=True)

# 5. Robolectric's view of the app
config_dir = os.path.join(target, "test-classes/com/android/tools")
os.makedirs(config_dir, exist_ok=True)
with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={os.path.join(base, 'src/main/AndroidManifest.xml')}\n"
            f"android_merged_assets={assets}\n"
            f"android_resource_apk={os.path.join(android, 'resources.ap_')}\n"
            f"android_custom_package={APP_PKG}\n")
