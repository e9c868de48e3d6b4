#!/usr/bin/env bash
# Runs at generate-sources: unzips the AARs that Maven copied to target/aar, puts their classes on the class
# path (target/classes, test-scope ones in target/test-classes) and makes R with Debian's aapt from the app's
# res and each AAR's res. Needs the apt packages aapt, android-framework-res and unzip.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar/x $t/aar-classes $t/aar-test-classes $t/generated-sources/r
mkdir -p $t/aar/x $t/aar-classes $t/aar-test-classes $t/generated-sources/r $t/classes $t/test-classes
res=() assets=() pkgs=()
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -d $t/aar/x/$name ] && continue
  d=$t/aar/x/$name
  unzip -qo "$aar" -d "$d"
  out=$t/aar-classes
  [ -f $t/aar/main/$name.aar ] || out=$t/aar-test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  case "$name" in support-*) continue;; esac   # old support library: classes only
  if [ -d "$d/res" ] && [ -f $t/aar/main/$name.aar ]; then
    # aapt 1 rejects a few newer forms: mend them on the unzipped copy
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
done
cp -r $t/aar-classes/. $t/classes/
cp -r $t/aar-test-classes/. $t/test-classes/
# class path for quick javac checks outside Maven
{ tr ':' '\n' < $t/classpath-jars.txt | grep -v '\.aar$'; echo "$PWD/$t/aar-classes"; echo "$PWD/$t/aar-test-classes"; } | paste -sd: - > $t/classpath.txt
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
[ -d src/main/assets ] && assets=(-A src/main/assets "${assets[@]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
