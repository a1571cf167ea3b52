#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after the AARs are copied to target/aars:
# unpacks each AAR and puts its classes into target/classes, compiles the app's res/ (first) and the AARs'
# res/ (overlays) with Debian's aapt into com.wo.apppash.R and target/resources.ap_ (read by Robolectric),
# then writes each library's own R class from its R.txt with the ids of the merged table.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
rm -rf "$t/aar" "$t/generated-sources/r" "$t/aapt-symbols"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/aapt-symbols"

res_args=(-S "$root/src/main/res")
asset_args=()
[ -d "$root/src/main/assets" ] && asset_args+=(-A "$root/src/main/assets")
for aar in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  if [ -d "$d/res" ]; then
    # Resource forms aapt 10 cannot read, rewritten in the unpacked copy.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
done

aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --output-text-symbols "$t/aapt-symbols" 2>&1 | { grep -v 'nothing matches overlay file' || true; }

python3 - "$t" <<'PY'
import os, re, sys, glob, collections
t = sys.argv[1]
merged = {}
for line in open(os.path.join(t, "aapt-symbols", "R.txt")):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    merged[(typ, name)] = (kind, value)
libs = collections.defaultdict(set)
for rtxt in glob.glob(os.path.join(t, "aar", "*", "R.txt")):
    manifest = open(os.path.join(os.path.dirname(rtxt), "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    if package == "com.wo.apppash":
        continue
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in merged:
            libs[package].add((parts[1], parts[2]))
for package, entries in libs.items():
    by_type = collections.defaultdict(list)
    for typ, name in sorted(entries):
        by_type[typ].append(name)
    out = ["package %s;" % package, "public final class R {"]
    for typ, names in by_type.items():
        out.append("  public static final class %s {" % typ)
        for name in names:
            kind, value = merged[(typ, name)]
            value = "{" + value.strip(" {}") + "}" if kind == "int[]" else value
            out.append("    public static final %s %s = %s;" % (kind, name, value))
        out.append("  }")
    out.append("}")
    path = os.path.join(t, "generated-sources", "r", *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(out) + "\n")
PY
