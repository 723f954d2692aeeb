#!/usr/bin/env node
// Stand-in for the preview server of the previewer plug-in (harmony-preview-server), which cannot be had; nor can the
// simulator it drives. It takes the same arguments (-s SDK previewer folder, -j JS bundle folder, -c IDE config folder,
// -p port, -b project, [-t debug port -d]) and serves on 127.0.0.1:
//   /api/hpreviewer/getSimulatorStatus  "true" while the bundle's app.js exists, else "false"
//   /hpreviewer/index.html              a page showing the project, the bundle (app.js size and time), the SDK folder
//   /api/hpreviewer/restart?jsbundlePath=P   takes another bundle (what the page's window.ide.restart sends)
//   /api/hpreviewer/exit                ends the server (window.ide.exitAll)
// No page is rendered as the simulator would: there is no simulator here. It ends when its parent process ends.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const args = {};
for (let i = 2; i < process.argv.length; i++) {
  const a = process.argv[i];
  if (a === '-d') {
    args.d = true;
  } else if (a.startsWith('-') && i + 1 < process.argv.length) {
    args[a.substring(1)] = process.argv[++i];
  }
}
const port = parseInt(args.p, 10);
if (!port) {
  process.stderr.write('[Previewer server] usage: index.js -s SDK -j BUNDLE -c CONFIG -p PORT -b PROJECT [-t PORT -d]\n');
  process.exit(2);
}
let bundle = args.j || '';

function appJs() {
  const file = path.join(bundle, 'app.js');
  try {
    return { file: file, stat: fs.statSync(file) };
  } catch (e) {
    return { file: file, stat: null };
  }
}

function esc(s) {
  return String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
}

function page() {
  const app = appJs();
  let files = [];
  try {
    files = fs.readdirSync(bundle);
  } catch (e) {
    files = [];
  }
  const status = app.stat ? 'running: bundle found' : 'waiting: no app.js in the bundle';
  return '<html><head><title>Previewer</title><script>'
    + 'window.vue={changeDark:function(d){document.body.className=d?"dark":"";}};'
    + 'window.ide={restart:function(q){fetch("/api/hpreviewer/restart?"+q);},'
    + 'exitAll:function(q){fetch("/api/hpreviewer/exit?"+q);}};'
    + '</script></head><body>'
    + '<h2>Previewer (stand-in server, no simulator)</h2>'
    + '<table>'
    + '<tr><td><b>Project</b></td><td>' + esc(args.b || '') + '</td></tr>'
    + '<tr><td><b>Status</b></td><td>' + esc(status) + '</td></tr>'
    + '<tr><td><b>JS bundle</b></td><td>' + esc(bundle) + '</td></tr>'
    + '<tr><td><b>app.js</b></td><td>' + (app.stat ? app.stat.size + ' bytes, ' + esc(app.stat.mtime.toISOString()) : '-') + '</td></tr>'
    + '<tr><td><b>Bundle files</b></td><td>' + esc(files.join(', ')) + '</td></tr>'
    + '<tr><td><b>Previewer SDK</b></td><td>' + esc(args.s || '') + '</td></tr>'
    + '<tr><td><b>Mode</b></td><td>' + (args.d ? 'debug, port ' + esc(args.t || '') : 'preview') + '</td></tr>'
    + '</table></body></html>';
}

// the server ends with the process that started it (the IDE)
const parent = process.ppid;
setInterval(() => { if (process.ppid !== parent) process.exit(0); }, 500).unref();

const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://127.0.0.1');
  if (url.pathname === '/api/hpreviewer/getSimulatorStatus') {
    res.writeHead(200, { 'Content-Type': 'text/plain' });
    res.end(appJs().stat ? 'true' : 'false');
  } else if (url.pathname === '/hpreviewer/index.html' || url.pathname === '/hpreviewer/') {
    res.writeHead(200, { 'Content-Type': 'text/html; charset=utf-8' });
    res.end(page());
  } else if (url.pathname === '/api/hpreviewer/restart') {
    const next = url.searchParams.get('jsbundlePath');
    if (next && next !== 'not changemodule') {
      bundle = next;
    }
    res.writeHead(200, { 'Content-Type': 'text/plain' });
    res.end('ok');
  } else if (url.pathname === '/api/hpreviewer/exit') {
    res.writeHead(200, { 'Content-Type': 'text/plain' });
    res.end('ok', () => process.exit(0));
  } else {
    res.writeHead(404, { 'Content-Type': 'text/plain' });
    res.end('not found');
  }
});
server.on('error', (e) => {
  process.stderr.write('[Previewer server] ' + e.message + '\n');
  process.exit(1);
});
server.listen(port, '127.0.0.1', () => {
  process.stdout.write('previewer stand-in on http://127.0.0.1:' + port + '/hpreviewer/index.html, bundle ' + bundle + '\n');
});
