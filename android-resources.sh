#!/usr/bin/env bash
# Build step run by Maven before compiling (pom.xml, exec-maven-plugin):
#  1. unpacks the AARs that maven-dependency-plugin copied into target/aars, and their classes onto the class paths
#     (main AARs into target/classes, test-only AARs into target/test-classes);
#  2. links src/main/res with every library's res using Debian's aapt (v1) into target/resources.apk, keeping the ids
#     that the committed R.java names (a public.xml made from R.java for the resources that exist), and writes the
#     libraries' R classes (the app's own generated R.java is dropped: the committed one is the app's R);
#  3. writes Robolectric's test_config.properties and a manifest holding the test AARs' activities.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP=com.quarozo.cricketquiz
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

rm -rf $T/aar $T/lib-res $T/public-res $T/aapt-gen $T/generated-sources/aapt $T/merged
mkdir -p $T/aar $T/lib-res $T/public-res/values $T/aapt-gen $T/generated-sources/aapt $T/merged $T/classes $T/test-classes
resdirs=()
packages=()
test_manifests=()
for aar in $T/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar/$name
  unzip -qo "$aar" -d "$d"
  if [ -f "$T/aars/main/$name.aar" ]; then out=$T/classes; else out=$T/test-classes; test_manifests+=("$d/AndroidManifest.xml"); fi
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" || true; }   # unzip exits 1 on an empty jar
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$T/lib-res/$name"
    resdirs+=(-S "$T/lib-res/$name")
  fi
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done

# aapt v1 reads neither aapt2's short <id name="x"/> nor framework attributes newer than its framework-res (API 29).
aapt dump resources $FW | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z_]*\): flags=0x40000000.*/\1/p' | sort -u > $T/framework-attrs.txt
{ grep -rhoE '"android:[A-Za-z_]+"' $T/lib-res --include=*.xml || true; } | tr -d '"' | sed 's/^android://' | sort -u > $T/library-attrs.txt
newer=$(comm -23 $T/library-attrs.txt $T/framework-attrs.txt | paste -sd'|' -)
NEWER="$newer" perl -0pi -e '
  s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
  my $n = $ENV{NEWER};
  if ($n ne "") {
    s#<attr name="android:($n)"\s*/>#<attr name="android_$1" format="reference|string|integer|boolean|color|float|dimension|fraction"/>#g;
    s#<item name="android:(?:$n)"[^>]*>.*?</item>\s*##gs;
    s#\s+android:(?:$n)="[^"]*"##g;
  }' $(find $T/lib-res -name '*.xml')

# public.xml: every id that the committed R.java names for a resource that src/main/res holds.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  type=""
  while IFS= read -r line; do
    if [[ $line =~ class\ ([a-z]+)\ \{ ]]; then type=${BASH_REMATCH[1]}; continue; fi
    [[ $line =~ int\ ([A-Za-z0-9_]+)\ =\ (0x[0-9a-f]+) ]] || continue
    name=${BASH_REMATCH[1]}; id=${BASH_REMATCH[2]}
    case $type in
      string|color) grep -rqs "<$type name=\"$name\"" src/main/res/values* || continue ;;
      style) grep -rqs "<style name=\"${name//_/[._]}\"" src/main/res/values* || continue ;;
      *) ls src/main/res/$type*/"$name".* >/dev/null 2>&1 || continue ;;
    esac
    [ "$type" = style ] && name=$(grep -rhoE "<style name=\"${name//_/[._]}\"" src/main/res/values* | head -n 1 | cut -d'"' -f2)
    echo "  <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
  done < src/main/java/com/quarozo/cricketquiz/R.java
  echo '</resources>'
} > $T/public-res/values/public.xml

aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res -S $T/public-res "${resdirs[@]}" -I $FW -F $T/resources.apk -J $T/aapt-gen \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm "$T/aapt-gen/${APP//.//}/R.java"
cp -r $T/aapt-gen/. $T/generated-sources/aapt/

# Robolectric: the app's manifest plus the test AARs' activities (ui-test-manifest's ComponentActivity), the apk.
activities=$(perl -0ne 'print "$1\n" while m#(<activity\b[^>]*/>|<activity\b[^>]*>.*?</activity>)#gs' "${test_manifests[@]}")
ACTIVITIES="$activities" perl -0pe 's#</application>#$ENV{ACTIVITIES}\n    </application>#' src/main/AndroidManifest.xml > $T/merged/AndroidManifest.xml
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$T/merged/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=$APP
EOF
echo "127.0.0.1 localhost" > $T/hosts
