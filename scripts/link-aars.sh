#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs are copied to target/aars/<scope>/:
# unpacks each AAR, puts its classes on the class path of its scope, and links the app's
# resources with every AAR's through Debian's aapt, which writes R.java and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"

res=(-S src/main/res)
pkgs=()
for scope_dir in "$T"/aars/*/; do
  scope=$(basename "$scope_dir")
  case "$scope" in
    test) out=$T/test-classes ;;
    *) out=$T/classes ;;
  esac
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out"
    done
    if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res+=(-S "$dir/res")
    fi
    if [ "$scope" != test ] && [ -f "$dir/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/aapt" --extra-packages "$extra" -F "$T/resources.ap_"

echo "android_resource_apk=$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
