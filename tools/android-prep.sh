#!/usr/bin/env bash
# Android glue for Maven+Robolectric, run by antrun in generate-sources (see pom.xml).
# Env: TARGET CLASSES TEST_CLASSES BASEDIR SRC TEST_SRC MANIFEST APP_RES(':'-list) FRAMEWORK_RES
set -euo pipefail
shopt -s nullglob globstar
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. stage the allow-listed sources (build-sources.txt, build-test-sources.txt; none = all)
stage() {  # stage SRC_DIR LIST_FILE STAGE_DIR
  local src=$1 list=$2 dst=$3 line f
  rm -rf "$dst"; mkdir -p "$dst"
  [ -d "$src" ] || { : > "$dst.list"; return 0; }
  if [ ! -f "$list" ]; then ( cd "$src" && for f in **/*; do [ -f "$f" ] && echo "$f"; done ) > "$dst.list"
  else
    ( cd "$src"
      while IFS= read -r line || [ -n "$line" ]; do
        line=${line%%#*}; line=$(echo "$line" | xargs)
        [ -z "$line" ] && continue
        if [ "${line:0:1}" = "!" ]; then echo "-${line:1}"; continue; fi
        for f in $line; do
          if [ -d "$f" ]; then for g in "$f"/**/*; do [ -f "$g" ] && echo "+$g"; done
          elif [ -f "$f" ]; then echo "+$f"; fi
        done
      done < "$list" ) > "$dst.ops"
    grep '^+' "$dst.ops" | cut -c2- | sort -u > "$dst.list" || true
    grep '^-' "$dst.ops" | cut -c2- | while IFS= read -r pat; do
      ( cd "$src" && for f in $pat; do if [ -d "$f" ]; then for g in "$f"/**/*; do echo "$g"; done; else echo "$f"; fi; done )
    done | sort -u > "$dst.drop" || true
    comm -23 "$dst.list" "$dst.drop" > "$dst.keep"; mv "$dst.keep" "$dst.list"
  fi
  awk -v s="$src" -v d="$dst" '{ k = $0; sub(/\/?[^\/]*$/, "", k); F[k] = F[k] " \"" s "/" $0 "\"" }
       END { for (k in F) printf "mkdir -p \"%s/%s\" && ln -s -t \"%s/%s\"%s\n", d, k, d, k, F[k] }' "$dst.list" | bash
  echo "staged $(grep -c . "$dst.list" || true) files of $src"
}
stage "$SRC" "$BASEDIR/build-sources.txt" "$TARGET/staged/main"
stage "$TEST_SRC" "$BASEDIR/build-test-sources.txt" "$TARGET/staged/test"
STAGED_MAIN="$TARGET/staged/main"
# stubs/: the stand-ins for outside code and servers, a second main source root (all of it)
stage "$BASEDIR/stubs" "$BASEDIR/no-such-list" "$TARGET/staged/stubs"

# 2. unzip the AARs; a changed AAR set or source list wipes what was derived from the old one
DEPSET=$(ls "$TARGET"/aars/main/*.aar "$TARGET"/aars/test/*.aar 2>/dev/null | md5sum | cut -c1-32)
if [ "$(cat "$TARGET/aars/depset" 2>/dev/null)" != "$DEPSET" ]; then
  rm -rf "$TARGET"/aars/main/*.d "$TARGET"/aars/test/*.d "$TARGET/aapt" "$TARGET/generated-sources/aapt"
  mkdir -p "$TARGET/aars"; echo "$DEPSET" > "$TARGET/aars/depset"
fi
SRCSET=$(cat "$TARGET/staged/main.list" "$TARGET/staged/test.list" "$TARGET/aars/depset" $(ls "$TARGET/staged/stubs.list" 2>/dev/null) | md5sum | cut -c1-32)
if [ "$(cat "$TARGET/staged/srcset" 2>/dev/null)" != "$SRCSET" ]; then
  rm -rf "$CLASSES" "$TEST_CLASSES"; echo "$SRCSET" > "$TARGET/staged/srcset"
fi
for scope in main test; do
  for aar in "$TARGET/aars/$scope"/*.aar; do
    d="$TARGET/aars/$scope/$(basename "$aar" .aar).d"
    if [ ! -f "$d/.done" ]; then
      mkdir -p "$d"
      unzip -qo "$aar" 'classes.jar' 'libs/*' 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || [ $? -eq 11 ]
      touch "$d/.done"
    fi
  done
done

# 3. aapt
OUT="$TARGET/aapt"; GEN="$TARGET/generated-sources/aapt"
mkdir -p "$OUT"
IFS=: read -r -a APP_RES_DIRS <<< "$APP_RES"
MANIFESTS=( "$TARGET"/aars/main/*.d/AndroidManifest.xml "$TARGET"/aars/test/*.d/AndroidManifest.xml )
RES_DIRS=(); PKGS=()
for m in "${MANIFESTS[@]}"; do
  d=$(dirname "$m")
  pkg=$(grep -o 'package="[^"]*"' "$m" | head -1 | sed 's/package="//;s/"$//')
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_DIRS+=("$d/res"); fi
done
APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | sed 's/package="//;s/"$//')
# the app's other R packages (its modules' R classes), given by the pom: ':'-list
IFS=: read -r -a OWN_PKGS <<< "${OWN_R_PACKAGES:-}"
HAND_R=( "$STAGED_MAIN"/**/R.java )

aapt_run() {
  if [ ${#RES_DIRS[@]} -gt 0 ]; then
    # framework-res.apk is API 29: drop -v30+ dirs, aapt2-only <id>, unknown android: attrs
    find "${RES_DIRS[@]}" -mindepth 1 -maxdepth 1 -type d | { grep -E -- '-v(3[0-9]|[4-9][0-9])$' || true; } \
      | while read -r q; do echo "aapt: dropping ${q#$TARGET/aars/}"; rm -rf "$q"; done
    { grep -rlE '<id name=' --include='*.xml' "${RES_DIRS[@]}" || true; } \
      | xargs -r sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g'
    # aapt v1 knows no <macro> (inline each @macro/ use), no values <font>, no format on android: attrs,
    # no forward @id/
    python3 - "${RES_DIRS[@]}" <<'PYEOF'
import os, re, sys
files = [os.path.join(d, f) for r in sys.argv[1:] for d, _, fs in os.walk(r) for f in fs if f.endswith(".xml")]
macro = re.compile(r'[ \t]*<macro name="([^"]+)">(.*?)</macro>[ \t]*\n?', re.S)
macros = {}
for f in files:
    t = open(f, encoding="utf-8").read()
    if "<macro" in t:
        macros.update({m.group(1): m.group(2).strip() for m in macro.finditer(t)})
for f in files:
    t = open(f, encoding="utf-8").read(); u = macro.sub("", t)
    for _ in range(5):
        v = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), u)
        if v == u: break
        u = v
    u = re.sub(r'<font name="([^"]+)">', r'<item type="font" name="\1">', u)
    u = re.sub(r'(<item type="font" name="[^"]+">[^<]*)</font>', r'\1</item>', u)
    u = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', u)
    u = u.replace('"@id/', '"@+id/')  # aapt v1 takes no forward @id/ reference
    u = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', u)
    if u != t: open(f, "w", encoding="utf-8").write(u)
PYEOF
    [ -s "$OUT/fw-attrs.txt" ] || aapt dump resources "$FRAMEWORK_RES" \
      | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$OUT/fw-attrs.txt"
    mapfile -t UNKNOWN < <( { grep -rhoE '(<attr name="android:|<item name="android:| android:)[A-Za-z0-9_]+' \
          --include='*.xml' "${RES_DIRS[@]}" || true; } | sed -E 's/.*android://' | sort -u | comm -23 - "$OUT/fw-attrs.txt" )
    printf '%s\n' "${UNKNOWN[@]}" >> "$OUT/dropped-attrs.txt"
    for a in "${UNKNOWN[@]}"; do
      echo "aapt: dropping android:$a (not in $(basename "$FRAMEWORK_RES"))"
      { grep -rlE "android:$a\b" --include='*.xml' "${RES_DIRS[@]}" || true; } | xargs -r sed -i -E \
        "/<attr name=\"android:$a\"[^>]*\/>/d; /<item name=\"android:$a\">.*<\/item>/d; s/ android:$a=\"[^\"]*\"//g"
    done
  fi

  # pin the ids of hand-written R classes with a generated public.xml
  rm -rf "$OUT/public"; S_ARGS=()
  for d in "${APP_RES_DIRS[@]}"; do [ -d "$d" ] && S_ARGS+=(-S "$d"); done
  if [ ${#HAND_R[@]} -gt 0 ]; then
    mkdir -p "$OUT/public/values"
    { grep -rhoE 'name="[A-Za-z0-9_.]+\.[A-Za-z0-9_.]+"' "${APP_RES_DIRS[@]}" 2>/dev/null || true; } \
      | sed -E 's/name="(.*)"/\1/' | sort -u | awk '{ k=$0; gsub(/\./,"_",k); print k, $0 }' > "$OUT/dotted-names.txt"
    awk 'FILENAME == ARGV[1] { dotted[$1]=$2; next }
         /class[ \t]+[A-Za-z_]+/ { match($0, /class[ \t]+[A-Za-z_]+/); t=substr($0, RSTART, RLENGTH); sub(/class[ \t]+/, "", t); type=t }
         type != "styleable" && match($0, /static[ \t]+(final[ \t]+)?int[ \t]+[A-Za-z0-9_]+[ \t]*=[ \t]*(0x[0-9a-fA-F]+|[0-9]+)/) {
           s=substr($0, RSTART, RLENGTH); sub(/.*[ \t]int[ \t]+/, "", s); split(s, kv, /[ \t]*=[ \t]*/)
           n=kv[1]; if (n in dotted) n=dotted[n]
           v=kv[2]; if (v !~ /^0x/) v=sprintf("0x%08x", v)
           if (!seen[type "/" n]++) printf "    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, n, tolower(v) }' \
      "$OUT/dotted-names.txt" "${HAND_R[@]}" > "$OUT/public.lines"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$OUT/public.lines"; echo '</resources>'; } \
      > "$OUT/public/values/public.xml"
    S_ARGS+=(-S "$OUT/public")
    echo "aapt: pinned $(grep -c . "$OUT/public.lines" || true) ids of ${#HAND_R[@]} hand-written R.java"
  fi
  for d in "${RES_DIRS[@]}"; do S_ARGS+=(-S "$d"); done

  # minimal manifest merge: AAR <application> children into the app's, same-name providers and
  # services fused (their meta-data joined, as the manifest merger does)
  { awk '/<\/application>/ { exit } { print }' "$MANIFEST"
    for m in "${MANIFESTS[@]}"; do
      awk 'st == 0 && /<application/ { st = 1 }
           st == 1 { if ($0 ~ /\/>/ && $0 !~ /<application[^>]*[^\/]>/) { st = 3 } else if ($0 ~ />/) { st = 2 }; next }
           st == 2 && /<\/application>/ { st = 3 }
           st == 2 { print }' "$m"
    done | awk '
      !inp && /<(provider|service)([ \t>]|$)/ { inp = 1; st = 1; head = ""; body = ""; name = ""; sc = 0
                                              tag = ($0 ~ /<provider/) ? "provider" : "service" }
      inp {
        if (name == "" && match($0, /android:name="[^"]*"/)) name = substr($0, RSTART + 14, RLENGTH - 15)
        if (st) { head = head $0 "\n"; if ($0 ~ /\/>[ \t]*$/) { sc = 1; done = 1 } else if ($0 ~ />[ \t]*$/) st = 0 }
        else if ($0 ~ /<\/(provider|service)>/) done = 1
        else body = body $0 "\n"
        if (done) { if (!(name in H)) { order[++n] = name; H[name] = head; SC[name] = sc; T[name] = tag }
                    B[name] = B[name] body; inp = 0; done = 0 }
        next }
      { print }
      END { for (i = 1; i <= n; i++) { k = order[i]; h = H[k]
              if (B[k] == "" && SC[k]) printf "%s", h
              else { if (SC[k]) sub(/\/>[ \t]*\n$/, ">\n", h); printf "%s%s        </%s>\n", h, B[k], T[k] } } }'
    awk 'f { print } /<\/application>/ && !f { f = 1; print }' "$MANIFEST"
  } | sed -E "s/\\\$\{applicationId\}/$APP_PKG/g; s/[[:space:]]tools:[A-Za-z]+=\"[^\"]*\"//g" > "$OUT/AndroidManifest.xml"

  EXTRA=$(printf '%s\n' "${PKGS[@]}" "${OWN_PKGS[@]}" | grep -vxF "$APP_PKG" | sort -u | paste -sd: -)
  rm -rf "$OUT/r" "$GEN"; mkdir -p "$OUT/r" "$GEN"
  aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$OUT/AndroidManifest.xml" -I "$FRAMEWORK_RES" "${S_ARGS[@]}" \
    ${EXTRA:+--extra-packages "$EXTRA"} \
    -J "$OUT/r" -F "$OUT/resources.ap_"
  # a dropped android:X attr leaves Styleable_android_X unset; where the library also declares its
  # own X in that styleable (androidx.core's lStar), the code reads the alias at that index
  [ -s "$OUT/dropped-attrs.txt" ] && find "$OUT/r" -name R.java -print0 | xargs -0 python3 -c '
import re, sys
attrs = sys.argv[1].split()
for f in sys.argv[2:]:
    t = open(f).read(); u = t
    for a in attrs:
        for m in re.finditer(r"public static (?:final )?int (\w+)_%s\s*=\s*(\w+);" % a, t):
            if (m.group(1) + "_android_" + a) not in t:
                u = u.replace(m.group(0), m.group(0) + "\n public static final int %s_android_%s = %s;" % (m.group(1), a, m.group(2)))
    if u != t: open(f, "w").write(u)
 ' "$(sort -u "$OUT/dropped-attrs.txt" | grep . | tr '\n' ' ')"

  LIBR=()
  while read -r f; do
    rel=${f#$OUT/r/}
    if [ -e "$STAGED_MAIN/$rel" ]; then echo "aapt: keeping hand-written $rel"; continue; fi
    own=0; for o in "$APP_PKG" "${OWN_PKGS[@]}"; do [ "$rel" = "${o//.//}/R.java" ] && own=1; done
    if [ $own = 1 ]; then mkdir -p "$GEN/$(dirname "$rel")"; cp "$f" "$GEN/$rel"; else LIBR+=("$f"); fi
  done < <(find "$OUT/r" -name R.java | sort)
  rm -rf "$OUT/rclasses"; mkdir -p "$OUT/rclasses"
  [ ${#LIBR[@]} -eq 0 ] || javac -nowarn -g:none -implicit:none --release 17 -d "$OUT/rclasses" "${LIBR[@]}"
  echo "$STAMP" > "$STAMPFILE"
  echo "aapt: R for $APP_PKG + ${#LIBR[@]} library packages, ${#RES_DIRS[@]} library res dirs"
}

STAMP=$( { md5sum "$0"; printf '%s\n' "${MANIFESTS[@]}"; find "${APP_RES_DIRS[@]}" "$MANIFEST" -type f -printf '%p %T@\n' | sort
           for f in "${HAND_R[@]}"; do echo "$f $(stat -L -c %Y "$f")"; done; } | md5sum | cut -c1-32)
STAMPFILE="$OUT/stamp"
if [ -f "$OUT/resources.ap_" ] && [ -d "$GEN" ] && [ "$(cat "$STAMPFILE" 2>/dev/null)" = "$STAMP" ]; then
  echo "aapt: up to date"
else
  rm -f "$STAMPFILE"; aapt_run
fi

# 4. AAR classes into target/classes (main) and target/test-classes (test-only AARs)
MERGED="$DEPSET-$(cat "$STAMPFILE")"
for scope in main test; do
  dest=$CLASSES; [ $scope = test ] && dest=$TEST_CLASSES
  mkdir -p "$dest/META-INF"
  [ "$(cat "$dest/META-INF/aar-merged" 2>/dev/null)" = "$MERGED" ] && continue
  for j in "$TARGET"/aars/$scope/*.d/classes.jar "$TARGET"/aars/$scope/*.d/libs/*.jar; do
    # play-services-base stays for ML Kit, but its GoogleApiAvailability asks the device for
    # Google's signed Play services package, which this device lacks: the stand-in in stubs/
    # (com/google/android/gms/common/GoogleApiAvailability.java) is the one copy built and loaded.
    case $j in
      *.play-services-base-*.d/classes.jar) unzip -qo "$j" -x 'com/google/android/gms/common/GoogleApiAvailability.class' -d "$dest" ;;
      *) unzip -qo "$j" -d "$dest" ;;
    esac
  done
  [ $scope = main ] && cp -r "$OUT/rclasses/." "$dest/"
  rm -rf "$dest/module-info.class" "$dest/META-INF/versions"
  echo "$MERGED" > "$dest/META-INF/aar-merged"
  echo "merged $(ls "$TARGET"/aars/$scope/*.d/classes.jar 2>/dev/null | wc -l) AAR class jars into $dest"
done
mkdir -p "$TEST_CLASSES/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$OUT/AndroidManifest.xml" "$OUT/resources.ap_" "$APP_PKG" > "$TEST_CLASSES/com/android/tools/test_config.properties"
