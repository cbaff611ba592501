#!/usr/bin/env bash
# Packages the manifest, res/ and assets/ into the apk that Robolectric reads. The committed R.java
# stays the app's only R: a values/public.xml generated from it pins every resource that exists to
# R.java's number.
set -euo pipefail
apk=$1
main=src/main
gen=target/generated-res
rm -rf "$gen"
mkdir -p "$gen/values" "$(dirname "$apk")"
exists() {
  case $1 in
    id) return 0 ;;
    string|color|dimen|style|array) grep -qs "name=\"$2\"" "$main"/res/values*/*.xml ;;
    *) compgen -G "$main/res/$1*/$2" > /dev/null || compgen -G "$main/res/$1*/$2.*" > /dev/null ;;
  esac
}
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  type=
  while read -r line; do
    if [[ $line =~ class\ ([a-z]+)\ \{ ]]; then
      type=${BASH_REMATCH[1]}
    elif [[ $line =~ int\ ([A-Za-z0-9_]+)\ =\ ([0-9]+) ]]; then
      name=${BASH_REMATCH[1]}
      exists "$type" "$name" || continue
      [ "$type" = id ] && echo "  <item type=\"id\" name=\"$name\"/>"
      printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "${BASH_REMATCH[2]}"
    fi
  done < "$main/java/com/brinotia/baby/R.java"
  echo '</resources>'
} > "$gen/values/public.xml"
aapt package -f --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$gen" -S "$main/res" -A "$main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
