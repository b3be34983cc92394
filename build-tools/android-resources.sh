#!/usr/bin/env bash
# Build step for the Android side that Maven has no plugin for: unpacks the support library,
# ButterKnife and Glide aars onto the class path, runs aapt to make R and the resources apk,
# compiles the cleansdk stand-in (stubs/native) and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/native" "$target/aar-res"

unpack() { # aar, classes folder
  local aar=$1 out=$2 name tmp
  name=$(basename "$aar" .aar)
  tmp="$target/aar-res/$name"
  rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -d "$out"
  for jar in "$tmp"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"; done
  return 0
}

res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
  unpack "$aar" "$target/classes"
  dir="$target/aar-res/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"

java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/native/libcleansdk.so" "$base/stubs/native/cleansdk.c"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
PROPS
