#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied, puts their classes on the class paths,
# runs Debian's aapt for R.java (app and every library package) and the resources file that
# Robolectric loads, and makes the self-signed certificate of the server stand-in.
# Arguments: target dir, src/main dir, framework-res.apk, app package.
set -euo pipefail
target=$1 main=$2 framework=$3 pkg=$4
base=$(dirname "$main")/..
mkdir -p "$target/aar" "$target/aar-test" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

for f in "$target"/aar-files/*.aar; do
  d="$target/aar/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/classes"; done
done
for f in "$target"/aar-test-files/*.aar; do
  [ -f "$target/aar-files/$(basename "$f")" ] && continue
  d="$target/aar-test/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/test-classes"
done

res_args=() pkgs=()
for d in $(ls -d "$target"/aar/*/ | sort); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f --auto-add-overlay --no-version-vectors -m -J "$target/generated-sources/r" \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" --custom-package "$pkg" -F "$target/app.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_custom_package=$pkg
PROPS

# certificate of the server stand-in: every host name of its hosts file
hosts="$base/stubs/server/hosts"
if [ -f "$hosts" ] && [ ! -f "$target/tls/truststore.p12" ]; then
  mkdir -p "$target/tls"
  san=$(awk '!/^#/ && NF>1 {print "dns:" $2}' "$hosts" | paste -sd, -)
  keytool -genkeypair -keystore "$target/tls/server.p12" -storetype PKCS12 -storepass changeit \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" \
    -ext "SAN=$san,ip:127.0.0.1" >/dev/null 2>&1
  keytool -exportcert -keystore "$target/tls/server.p12" -storepass changeit -alias server \
    -file "$target/tls/server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$target/tls/truststore.p12" -storetype PKCS12 \
    -storepass changeit -alias server -file "$target/tls/server.cer" >/dev/null 2>&1
fi
