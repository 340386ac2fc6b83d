#!/usr/bin/env bash
# Android resources and AARs for a Maven build, with Debian's aapt (v1).
#   in : target/aar-files/*.aar, target/aar-test-files/*.aar (copied by maven-dependency-plugin),
#        src/main/AndroidManifest.xml, BuildConfig.APPLICATION_ID, src/main/res, src/main/assets (optional),
#        aapt-compat/ (framework resources newer than the API 29 framework-res aapt links against)
#   out: target/aar/<aar>/ and target/aar-test/<aar>/   (classes.jar, res/, R.txt, AndroidManifest.xml)
#        target/generated-sources/r/**/R.java (app package + every AAR package with resources)
#        target/AndroidManifest.xml           (the manifest with the app's package, as Gradle merges it)
#        target/resources.ap_                 (compiled resources + binary manifest)
#        target/test-classes/com/android/tools/test_config.properties (read by Robolectric)
#        target/aapt-settings/res/values/settings.xml (base_url and domain_address at <cloud address>)
# Usage: build-res.sh <project dir> <build dir> [<cloud address host:port>]
set -euo pipefail
base=$1
target=$2
cloud=${3:-}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$fw" ] || {
  echo "build-res.sh: needs Debian's aapt and framework-res: apt-get install -y aapt android-framework-res" >&2
  exit 1
}
manifest=$base/src/main/AndroidManifest.xml
# The manifest's package is R's, which relative class names start from; the app's package is
# BuildConfig.APPLICATION_ID. As in a Gradle build with an applicationId, the manifest that aapt and
# Robolectric read carries the app's package, relative class names made absolute and
# ${applicationId} filled in; R stays in the manifest's package (--custom-package).
pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
appid=$(sed -n 's/.*APPLICATION_ID = "\([^"]*\)".*/\1/p' "$base/src/main/java/${pkg//.//}/BuildConfig.java")
merged=$target/AndroidManifest.xml
mkdir -p "$target"
sed -e "s/\([[:space:]]package=\"\)$pkg\"/\1$appid\"/" -e "s/\(android:\(name\|targetActivity\)=\"\)\./\1$pkg./g" \
  -e "s/\${applicationId}/$appid/g" "$manifest" > "$merged"
gen=$target/generated-sources/r
ap=$target/resources.ap_

# 1. Unpack each AAR into its own folder (plexus-archiver, behind maven-dependency-plugin's
#    unpack goals, has no unarchiver for .aar).
extract() { # <dir of .aar files> <output dir>
  rm -rf "$2" && mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$2/$(basename "$f" .aar)
    mkdir -p "$d"
    if command -v unzip >/dev/null; then unzip -qo "$f" -d "$d"
    else (cd "$d" && jar xf "$f" classes.jar R.txt AndroidManifest.xml res libs assets); fi
  done
}
extract "$target/aar-files" "$target/aar"
extract "$target/aar-test-files" "$target/aar-test"
# aapt 1 predates forms that newer AARs use in res/values: <id name=".."/>, <dimen>NN%</dimen>,
# and a format on an android: attr inside <declare-styleable>; rewrite them the older way.
find "$target/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item type="dimen" name="\1">\2</item>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +

# 2. API 30+ framework attrs/colors at their real ids (aapt 10 knows only API 29).
aapt package -f -x -M "$base/aapt-compat/AndroidManifest.xml" -S "$base/aapt-compat/res" \
  -F "$target/aapt-compat.apk"

# 3. The setting first (it wins over the example values of src/main/res), the app res, then each
#    AAR's res; R classes for the AARs that have symbols.
args=()
if [ -n "$cloud" ]; then
  settings=$target/aapt-settings/res/values
  mkdir -p "$settings"
  cat > "$settings/settings.xml" <<XML
<resources>
    <string name="base_url" translatable="false">http://$cloud/api/v2/</string>
    <string name="domain_address" translatable="false">$cloud</string>
</resources>
XML
  args+=(-S "$target/aapt-settings/res")
fi
args+=(-S "$base/src/main/res")
pkgs=()
for d in "$target"/aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -s "$d/R.txt" ] && [ -n "$p" ]; then pkgs+=("$p"); fi
done
# aapt 1 fails on @id/x used before the @+id/x that creates it (AAR and ConstraintLayout layouts
# do that): declare every id named anywhere up front, as the last (base) resource folder.
ids=$target/aapt-ids/res/values
mkdir -p "$ids"
{ echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$base/src/main/res" "$target"/aar/*/res | sed -E 's#@\+?id/##' \
    | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$ids/ids.xml"
args+=(-S "$target/aapt-ids/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
[ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$merged" --custom-package "$pkg" "${args[@]}" \
  -I "$fw" -I "$target/aapt-compat.apk" \
  -J "$gen" -F "$ap" 2>&1 | { grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' || true; }

# 4. aapt writes every library package a full copy of the app's R (1 MB each). Make them empty
#    subclasses of the app's R instead: javac and kotlinc resolve R.attr.x through the superclass,
#    and so does the JVM for the libraries' compiled getstatic androidx/appcompat/R$attr.x.
app_r=$gen/${pkg//.//}/R.java
sed -i -E 's/public static final class ([A-Za-z_]+) \{/public static class \1 {/' "$app_r"
for p in "${pkgs[@]}"; do
  { echo "package $p;"
    echo "public final class R {"
    grep -oE 'public static class [A-Za-z_]+ \{' "$app_r" | awk -v app="$pkg" \
      '{print "    public static final class " $4 " extends " app ".R." $4 " {}"}'
    echo "}"; } > "$gen/${p//.//}/R.java"
done

# 5. Robolectric's build-system hand-off (org.robolectric.internal.DefaultManifestFactory).
cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$merged
android_resource_apk=$ap
android_custom_package=$pkg
PROPS
echo "build-res.sh: R.java for $pkg and ${#pkgs[@]} AAR packages; resources in $ap"
