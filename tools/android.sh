#!/bin/bash
# Runs in Maven's initialize phase after dependency:copy-dependencies put AARs in target/aar/{main,test}.
# 1) AAR classes.jar -> target/classes (main) / target/test-classes (test-only)
# 2) aapt (v1) links app + library res into target/resources.ap_ for Robolectric's binary resource mode
# 3) library R classes (aapt --extra-packages) compiled into target/classes; app R stays hand-written in src
# 4) target/src-main: src/main/java minus checked-in Hilt/Dagger/Room output
# 5) Robolectric's com/android/tools/test_config.properties
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target X=$PWD/target/aar/x FW=$PWD/target/tools/android-all.jar
rm -rf "$X" "$T/r" "$T/classes" "$T/test-classes"  # always fresh: kapt must not see stale app classes
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/r/src"
for s in main test; do
  out=$T/classes; [ $s = test ] && out=$T/test-classes
  for aar in "$T"/aar/$s/*.aar; do
    n=$X/$(basename "$aar" .aar); mkdir -p "$n"
    unzip -qqo "$aar" -d "$n" -x "jni/*" 2>/dev/null || true
    for j in "$n"/classes.jar "$n"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$out" -x META-INF/MANIFEST.MF 2>/dev/null || true; done
  done
done
# aapt v1 does not know aapt2's <id name=".."/> shorthand
find "$X" -path '*/res/values*' -name '*.xml' -exec sed -i 's#<id name=#<item type="id" name=#g; s#</id>#</item>#g' {} +
# Build from a symlinked copy of src/main/java without the checked-in generated sources (they stay in src untouched)
rm -rf "$T/src-main"; mkdir -p "$T/src-main"; cp -rs "$PWD/src/main/java/." "$T/src-main/"
# this project's checked-in copies carry no @Generated mark: picked by name
find "$T/src-main" \( -name '*Factory.java' -o -name '*_HiltModules*.java' -o -name '*_HiltComponents.java' \
  -o -name '*_GeneratedInjector.java' -o -name '*_ComponentTreeDeps.java' \) -delete
res=(); pkgs=()
for n in "$X"/*; do
  [ -d "$n/res" ] && [ -n "$(ls -A "$n/res")" ] && res+=(-S "$n/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" --extra-packages "$extra" -J "$T/r/src" -F "$T/resources.ap_"
rm -f "$T/r/src/com/ixredex/app/R.java"   # the app's R is hand-written (fixed ids, pinned by res/values/public.xml)
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/r/src" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
