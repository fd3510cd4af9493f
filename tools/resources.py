#!/usr/bin/env python3
"""The resource step of the Maven build (generate-sources), in place of the Android Gradle plugin.

Puts each library AAR's classes on the class path, links src/main/res with every library's res
through Debian's aapt (aapt1) into target/resources.apk, which Robolectric loads, and compiles the
library R classes. The app's own ids are pinned to the values in the committed R.java.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(root, "target")
libs = os.path.join(target, "libs")
shutil.rmtree(libs, ignore_errors=True)


def unzip_jar(data, dest):
    path = os.path.join(target, "tmp.jar")
    with open(path, "wb") as f:
        f.write(data)
    with zipfile.ZipFile(path) as jar:
        jar.extractall(dest, [n for n in jar.namelist() if n != "META-INF/MANIFEST.MF"])


# 1. Classes and resources of each AAR.
packages = {}  # package: R.txt paths
res_dirs = []
for aar_path in sorted(glob.glob(os.path.join(target, "aar", "*.aar"))):
    name = os.path.basename(aar_path)[:-4]
    classes = os.path.join(target, "test-classes" if name.startswith("monitor-") else "classes")
    with zipfile.ZipFile(aar_path) as aar:
        for entry in aar.namelist():
            if entry == "classes.jar" or re.match(r"libs/.*\.jar$", entry):
                unzip_jar(aar.read(entry), classes)
        if not any(n.startswith("res/") for n in aar.namelist()) and "R.txt" not in aar.namelist():
            continue
        out = os.path.join(libs, name)
        aar.extractall(out, [n for n in aar.namelist() if n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml")])
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    packages.setdefault(re.search(r'package="([^"]+)"', manifest).group(1), []).append(os.path.join(out, "R.txt"))
    if os.path.isdir(os.path.join(out, "res")):
        res_dirs.append(os.path.join(out, "res"))

# 2. Rewrite what aapt1 cannot read in the library resources.
macros = {}
for res in res_dirs:
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()


def expand(text):
    while "@macro/" in text:
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    return text


for res in res_dirs:
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = original = open(path, encoding="utf-8").read()
        folder = os.path.basename(os.path.dirname(path))
        if folder.startswith("values"):
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
            text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
        else:
            text = text.replace('"@id/', '"@+id/')
        text = expand(text)
        if text != original:
            open(path, "w", encoding="utf-8").write(text)

# 3. Pin the app's ids to the committed R.java.
pins = os.path.join(target, "pins", "values")
os.makedirs(pins, exist_ok=True)
lines = []
kind = None
for line in open(os.path.join(root, "src/main/java/com/shop/pos/R.java"), encoding="utf-8"):
    m = re.search(r"class (\w+) \{", line)
    if m and m.group(1) != "R":
        kind = m.group(1)
    m = re.search(r"int (\w+) = (0x[0-9a-f]+);", line)
    if m:
        name = m.group(1).replace("_", ".") if kind == "style" else m.group(1)
        lines.append(f'    <public type="{kind}" name="{name}" id="{m.group(2)}"/>')
        if kind == "id":
            lines.append(f'    <item type="id" name="{name}"/>')
with open(os.path.join(pins, "public.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n" + "\n".join(lines) + "\n</resources>\n")

# 4. Link with aapt against the framework resources of android-all 14.
framework = os.path.join(target, "framework.zip")
with zipfile.ZipFile(glob.glob(os.path.join(target, "framework", "android-all-*.jar"))[0]) as jar, \
        zipfile.ZipFile(framework, "w") as out:
    for entry in ("AndroidManifest.xml", "resources.arsc"):
        out.writestr(entry, jar.read(entry))
symbols = os.path.join(target, "aapt")
os.makedirs(symbols, exist_ok=True)
command = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(root, "src/main/AndroidManifest.xml"), "-I", framework,
           "-S", os.path.join(root, "src/main/res"), "-S", os.path.dirname(pins)]
for res in res_dirs:
    command += ["-S", res]
command += ["-F", os.path.join(target, "resources.apk"), "-J", symbols, "--output-text-symbols", symbols]
subprocess.run(command, check=True)

# 5. The library R classes, from the names in each library's R.txt and the merged ids.
merged = {}
for line in open(os.path.join(symbols, "R.txt"), encoding="utf-8"):
    java_type, kind, name, value = line.rstrip("\n").split(" ", 3)
    merged[(kind, name)] = (java_type, value)
sources = []
for package, r_txts in packages.items():
    kinds = {}
    for line in sorted(set(l for r_txt in r_txts if os.path.exists(r_txt) for l in open(r_txt, encoding="utf-8"))):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in merged:
            java_type, value = merged[(parts[1], parts[2])]
            kinds.setdefault(parts[1], []).append(f"        public static {java_type} {parts[2]} = {value};")
    source = os.path.join(target, "library-r", package.replace(".", "/"), "R.java")
    os.makedirs(os.path.dirname(source), exist_ok=True)
    with open(source, "w", encoding="utf-8") as f:
        f.write(f"package {package};\n\npublic final class R {{\n")
        for kind, fields in kinds.items():
            f.write(f"    public static final class {kind} {{\n" + "\n".join(fields) + "\n    }\n")
        f.write("}\n")
    sources.append(source)
subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", os.path.join(target, "classes")] + sources, check=True)
