#!/usr/bin/env bash
# Unpacks the AndroidX AARs that target/aars.txt lists (classes onto the class path) and links
# their res/ with the app's own through Debian's aapt, which writes R for the app and each library.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-libs/com/android/tools $t/generated-sources/r $t/aar
res=() pkgs=()
for aar in $(grep -o '/[^ ]*\.aar' $t/aars.txt); do
  name=$(basename "$aar" .aar) dir=$t/aar/$name
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  out=$t/classes
  grep -q ":test:$aar" $t/aars.txt && out=$t/test-libs
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-libs/com/android/tools/test_config.properties
