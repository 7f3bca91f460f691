#!/usr/bin/env python3
"""Keeps build-excludes.txt: called by build/refresh-excludes.sh with the log of a failed build. Every file that the
log names in an [ERROR] line is listed, and so is every file that uses a listed file's classes (by import, or by
name within its package), until nothing more changes. Paths are relative to src/main/java, stubs/ or src/test/java;
'$' is written as '?' (Ant reads '$$' in the list as a property)."""
import os, re, sys, collections
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = ROOT + "/src/main/java"
EXCL = ROOT + "/build-excludes.txt"
files = []
paths = {}
for root in (SRC, ROOT + "/stubs", ROOT + "/src/test/java"):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith((".java", ".kt")):
                r = os.path.relpath(os.path.join(d, f), root)
                files.append(r); paths[r] = os.path.join(d, f)
files.sort()
excluded = set(l.strip().replace("?", "$") for l in open(EXCL) if l.strip() and not l.startswith("#"))

info = {}
pkg_re = re.compile(r"^\s*package\s+([\w.]+)", re.M)
imp_re = re.compile(r"^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?", re.M)
decl_re = re.compile(r"^(?:public |internal |private |abstract |final |open |sealed |data |enum |annotation |inline |value |fun )*(?:class|interface|object|enum class|annotation class|typealias|@interface|fun\s+(?:<[^>]*>\s*)?(?:[\w.<>?]+\.)?|val\s+(?:[\w.<>?]+\.)?|const val\s+)\s*`?(\w+)", re.M)
word_re = re.compile(r"[A-Za-z_]\w*")
for f in files:
    t = open(paths[f], encoding="utf-8", errors="replace").read()
    m = pkg_re.search(t)
    pkg = m.group(1) if m else ""
    stem = os.path.basename(f).rsplit(".", 1)[0]
    decls = {stem}
    if f.endswith(".kt"):
        decls |= set(decl_re.findall(t))
        # top-level functions and properties are reached from Java through the file's facade class
        decls.add(stem + "Kt")
        decls |= set(re.findall(r'^@file:JvmName\("(\w+)"\)', t, re.M))
    imps = imp_re.findall(t)
    info[f] = (pkg, decls, imps, set(word_re.findall(t)), t)

by_sym = collections.defaultdict(set)   # fqn -> files
for f, (pkg, decls, _, _, _) in info.items():
    for d in decls:
        by_sym[pkg + "." + d].add(f)

def closure(excl):
    excl = set(excl)
    gone_syms = collections.defaultdict(set)  # pkg -> names
    def add_gone(f):
        pkg, decls, _, _, _ = info[f]
        for d in decls:
            # only gone if no included file declares it
            if all(g in excl for g in by_sym[pkg + "." + d]):
                gone_syms[pkg].add(d)
    for f in excl:
        if f in info: add_gone(f)
    changed = True
    while changed:
        changed = False
        for f in files:
            if f in excl: continue
            pkg, decls, imps, words, t = info[f]
            bad = False
            if gone_syms.get(pkg) and (gone_syms[pkg] & words):
                bad = True
            if not bad:
                for (imp, star) in imps:
                    if star:
                        if gone_syms.get(imp) and gone_syms[imp] & words: bad = True; break
                        continue
                    p, _, n = imp.rpartition(".")
                    if n in gone_syms.get(p, ()): bad = True; break
                    # import of nested/member: pkg.Class.Member
                    p2, _, n2 = p.rpartition(".")
                    if n2 in gone_syms.get(p2, ()): bad = True; break
            if bad:
                excl.add(f); add_gone(f); changed = True
    return excl

def write(excl):
    with open(EXCL, "w") as o:
        for f in sorted(excl): o.write(f.replace("$", "?") + "\n")

if __name__ == "__main__":
    mode = sys.argv[1]
    if mode == "closure":
        new = closure(excluded)
        print("excluded before", len(excluded), "after", len(new))
        write(new)
    elif mode == "errors":
        log = open(sys.argv[2]).read()
        errf = set(m for m in re.findall(r"^\[ERROR\] \S*(?:src|test)-included/([^ :\[]+\.(?:kt|java))", log, re.M))
        errf = {f for f in errf if f in info}
        print("files with errors", len(errf))
        new = closure(excluded | errf)
        print("excluded before", len(excluded), "after", len(new))
        write(new)
