#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (cwd = ${project.basedir}).
# usage: src-tree.sh <out-dir> "<excluded files, paths under src/main/java, whitespace separated>"
# Links every file of src/main/java that the pom's exclude list does not name, and every source file of stubs/,
# into <out-dir>, the one source root that kotlinc and javac compile.
set -euo pipefail
OUT=$1; EXCLUDED=$2
BASE=$(pwd)
rm -rf "$OUT"; mkdir -p "$OUT"
declare -A skip=()
for f in $EXCLUDED; do skip[$f]=1; done
link_tree() { # $1 = source root
  (cd "$1" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's,^\./,,') | while IFS= read -r f; do
    [ -n "${skip[$f]:-}" ] && continue
    mkdir -p "$OUT/$(dirname "$f")"
    ln -s "$1/$f" "$OUT/$f"
  done
}
link_tree "$BASE/src/main/java"
[ -d "$BASE/stubs" ] && link_tree "$BASE/stubs"
echo "src-tree: $(find "$OUT" -type l | wc -l) source files in the build, ${#skip[@]} excluded"
