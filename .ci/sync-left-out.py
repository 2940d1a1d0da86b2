#!/usr/bin/env python3
# Run in a checkout (python3 .ci/sync-left-out.py): finds which sources compile now (kotlinc, then javac, repeated until nothing fails)
# and rewrites README's left-out block to name exactly the rest (keeping the reason written after an entry that stays). Uses its own build dir.
import subprocess, re, glob, os, sys, hashlib, shutil
root = os.getcwd()
bd = '/tmp/left-out-' + hashlib.md5(root.encode()).hexdigest()[:8]
srcs = sorted(f for f in glob.glob('src/main/java/**/*', recursive=True) + glob.glob('stubs/**/*', recursive=True)
              if f.endswith(('.java', '.kt')) and not f.endswith('/R.java'))
def orig(p):  # path in build dir -> path in checkout
    for pre in ('src/main/java/', 'stubs/'):
        if os.path.exists(pre + p): return pre + p
    return None
bad = set()
for it in range(40):
    shutil.rmtree(bd + '/classes', ignore_errors=True)  # no stale classes from an earlier pass
    r = subprocess.run(['mvn', '-B', '-ntp', '-o', 'compile', '-DbuildDir=' + bd, '-Dinclude=**',
                        '-Dexclude=' + ','.join(sorted(bad | {'**/R.java'}))], capture_output=True, text=True)
    out = r.stdout
    errs = set(re.findall(r'(?:e: |ERROR\] )file://' + re.escape(bd) + r'/src/(\S+?\.kt):', out))
    if not errs:
        errs = set(re.findall(r'ERROR\] ' + re.escape(bd) + r'/src/(\S+?\.(?:java|kt)):\[', out))
    errs = {orig(e) for e in errs} - {None}
    print('pass', it, 'left out', len(bad), 'failing now', len(errs), flush=True)
    if not errs:
        if 'BUILD SUCCESS' not in out:
            print('\n'.join(l for l in out.splitlines() if 'ERROR' in l)[:4000]); sys.exit(1)
        break
    bad |= errs
out = set(bad)
allf = [f for f in srcs]
def under(d): return [f for f in allf if f.startswith(d + '/')]
covered = set()
for d in sorted(set(os.path.dirname(f) for f in out), key=lambda d: d.count('/')):
    if any(d == c or d.startswith(c + '/') for c in covered): continue
    best, p = None, d
    while p.count('/') >= 3:
        fu = under(p)
        if fu and all(f in out for f in fu): best = p
        p = os.path.dirname(p)
    if best: covered.add(best)
entries = ['- `%s/**`' % c for c in sorted(covered)] + \
          ['- `%s`' % f for f in sorted(out) if not any(f.startswith(c + '/') for c in covered)]
r = open('README.md').read()
why = dict(re.findall(r'(?m)^- `([^`]+)`( — .*)?$', re.search(r'(?s)<!-- left-out -->(.*?)<!-- /left-out -->', r).group(1)))
entries = [e + why.get(e[3:-1], '') for e in entries]  # an entry still out keeps its reason
r = re.sub(r'(?s)<!-- left-out -->.*?<!-- /left-out -->', lambda m: '<!-- left-out -->\n- `**/R.java` — aapt makes every R class from `src/main/res`, so the committed copies stay out\n'
           + '\n'.join(entries) + '\n<!-- /left-out -->', r)
open('README.md', 'w').write(r)
print('taken in', len(allf) - len(out), 'left out', len(out), '(README updated)')
