// Stand-in for JerryScript's debug adapter (jerry-debug-server/out/debugAdapter.js of the ACE debug support
// plug-in) with the JerryScript engine of the simulator it drives: neither can be had. It serves the Debug Adapter
// Protocol (Content-Length framing) on 127.0.0.1:--server and runs the app's JS bundle itself in node (its main
// thread is the engine), carrying out what the client sends through node's inspector from a worker thread:
//   initialize; launch {localRoot, targetRoot[, noDebug]} (answers, then sends "initialized"); setBreakpoints
//   {source.path, breakpoints[{line, condition}]} on source files, mapped into the bundle through its source maps
//   (a line without code is answered unverified, id -1; a set one has id 2147483647); configurationDone (runs the
//   bundle: app.js, then the pages of manifest.json, else pages/index/index.js); threads, stackTrace (frames mapped
//   back to the source files), scopes, variables, evaluate (a failure answers its message as type internal##error;
//   breakpoints do not stop the code it calls), next, stepIn, stepOut, continue, pause, disconnect.
// Events: stopped (breakpoint, step, pause, exception; thread 1), output (the app's console, category stdout or
// stderr), exited and terminated once the bundle has run. Lines are 1-based. --sdk-home, --loader-home,
// --debug-port and --debug-log are taken and not needed: the engine is this process.
// Run mode (launch with noDebug): the bundle runs at once, with no breakpoints, and runs again whenever one of its
// files changes (hot reload); the app's console output comes as output events. The adapter ends on disconnect, when
// its client goes, and when the process that started it ends.
//   node debugAdapter.js --server=PORT [--sdk-home=DIR --loader-home=DIR --debug-port=PORT --debug-log=N]
'use strict';
const { Worker, isMainThread, parentPort, workerData } = require('worker_threads');
const fs = require('fs');
const path = require('path');
const url = require('url');
const vm = require('vm');

if (isMainThread) {
  const args = Object.fromEntries(process.argv.slice(2).map((a) => {
    const m = /^--([^=]+)=(.*)$/.exec(a);
    return m ? [m[1], m[2]] : [a, ''];
  }));
  const worker = new Worker(__filename, { workerData: { port: Number(args.server || 4711) } });
  worker.on('message', (msg) => {
    if (msg.run) {
      // the timer lets the worker's breakpoints be set before the bundle is compiled
      setTimeout(() => {
        for (const file of msg.run) {
          try {
            vm.runInThisContext(fs.readFileSync(file, 'utf8'), { filename: file });
          } catch (e) {
            console.error(String(e && e.stack || e));
          }
        }
        setTimeout(() => worker.postMessage('done'), 100);
      }, 100);
    } else if (msg === 'exit') {
      process.exit(0);
    }
  });
  worker.on('error', (e) => { process.stderr.write(String(e) + '\n'); process.exit(1); });
} else {
  const inspector = require('inspector');
  const net = require('net');
  const session = new inspector.Session();
  session.connectToMainThread();
  const post = (method, params) => new Promise((resolve, reject) =>
    session.post(method, params || {}, (err, res) => (err ? reject(err) : resolve(res))));
  let client = null;
  let seq = 1;
  let paused = null;
  let stepping = false;
  let root = '';
  const handles = [];
  const breakpoints = new Map();
  const maps = [];
  let queue = Promise.resolve();
  let runMode = false;
  // ends the process even while the engine (the main thread) is paused: resumed first, then told to exit
  const end = () => post('Debugger.disable').catch(() => {}).then(() => parentPort.postMessage('exit'));
  const parent = process.ppid;
  setInterval(() => { if (process.ppid !== parent) end(); }, 500).unref();
  const runBundle = () => {
    const manifest = path.join(root, 'manifest.json');
    const pages = fs.existsSync(manifest) ? (JSON.parse(fs.readFileSync(manifest, 'utf8')).pages || [])
      : ['pages/index/index'];
    parentPort.postMessage({ run: ['app', ...pages].map((p) => path.join(root, p + '.js'))
      .filter((f) => fs.existsSync(f)) });
  };

  const send = (message) => {
    if (!client) return;
    const json = Buffer.from(JSON.stringify(Object.assign({ seq: seq++ }, message)), 'utf8');
    client.write(Buffer.concat([Buffer.from('Content-Length: ' + json.length + '\r\n\r\n'), json]));
  };
  const event = (name, body) => send({ type: 'event', event: name, body: body || {} });
  const handle = (objectId) => { handles.push(objectId); return handles.length; };
  const describe = (o) => (o.type === 'string' ? o.value
    : o.type === 'undefined' ? 'undefined' : o.type === 'function' ? o.description.split('\n')[0] + ' ...}'
    : o.description !== undefined ? o.description : String(o.value));
  const refOf = (o) => (o.objectId && o.type === 'object' && o.subtype !== 'null' ? handle(o.objectId) : 0);
  const frameOf = (id) => paused && paused.callFrames.filter(inBundle)[id === undefined ? 0 : id];
  const scripts = new Map();
  const inBundle = (f) => (scripts.get(f.location.scriptId) || '').startsWith(root);

  // source maps (version 3): each segment [generated line, column, source file, original line, column], 0-based
  const B64 = 'ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/';
  function loadMap(bundle, localRoot) {
    const code = fs.readFileSync(bundle, 'utf8');
    const m = /\/\/[#@] ?sourceMappingURL=(\S+)\s*$/m.exec(code);
    const file = path.resolve(path.dirname(bundle), m ? m[1] : path.basename(bundle) + '.map');
    if (!fs.existsSync(file)) return;
    const map = JSON.parse(fs.readFileSync(file, 'utf8'));
    const sources = map.sources.map((s) => {
      const p = s.replace(/^webpack:\/\/\/?/, '').replace(/\?.*$/, '');
      const found = [path.resolve(localRoot, p), path.resolve(path.dirname(file), map.sourceRoot || '', p)];
      return found.find((f) => fs.existsSync(f)) || found[0];
    });
    const v = [0, 0, 0, 0, 0];
    map.mappings.split(';').forEach((line, genLine) => {
      v[0] = 0;
      for (const seg of line.split(',').filter(Boolean)) {
        const n = [];
        let value = 0;
        let shift = 0;
        for (const ch of seg) {
          const d = B64.indexOf(ch);
          value += (d & 31) << shift;
          shift += 5;
          if (!(d & 32)) {
            n.push(value & 1 ? -(value >> 1) : value >> 1);
            value = 0;
            shift = 0;
          }
        }
        n.forEach((x, i) => { v[i] += x; });
        if (n.length >= 4) maps.push({ bundle, genLine, genCol: v[0], source: sources[v[1]], line: v[2] });
      }
    });
  }
  const bundleFiles = (dir) => fs.readdirSync(dir, { withFileTypes: true }).flatMap((e) => (e.isDirectory()
    ? bundleFiles(path.join(dir, e.name)) : e.name.endsWith('.js') ? [path.join(dir, e.name)] : []));
  // a source line to its place in the bundle; null when no code of the bundle comes from it
  function toBundle(file, line) {
    const hit = maps.filter((s) => s.source === file && s.line === line - 1)
      .sort((a, b) => a.genLine - b.genLine || a.genCol - b.genCol)[0];
    if (hit) return { url: hit.bundle, line: hit.genLine };
    const own = maps.some((s) => s.bundle === file) || !file.startsWith(root) || !fs.existsSync(file) ? null
      : fs.readFileSync(file, 'utf8').split('\n')[line - 1];
    return own && own.trim() ? { url: file, line: line - 1 } : null;
  }
  // a place in the bundle (0-based) to the source file and line (1-based)
  function toSource(file, line, column) {
    const on = maps.filter((s) => s.bundle === file && s.genLine === line);
    const seg = on.filter((s) => s.genCol <= column).pop() || on[0];
    return seg ? { path: seg.source, line: seg.line + 1 } : { path: file, line: line + 1 };
  }

  // node names a script run under a file's path by its file: URL
  session.on('Debugger.scriptParsed', ({ params }) => scripts.set(params.scriptId,
    params.url.startsWith('file:') ? url.fileURLToPath(params.url) : params.url));
  session.on('Debugger.paused', ({ params }) => {
    if (!params.callFrames.some(inBundle)) {
      // stepped out of the app's code: the engine goes on
      stepping = false;
      post('Debugger.resume');
      return;
    }
    paused = params;
    handles.length = 0;
    const reason = params.reason === 'exception' ? 'exception'
      : params.hitBreakpoints && params.hitBreakpoints.length ? 'breakpoint' : stepping ? 'step' : 'pause';
    stepping = false;
    event('stopped', { reason, threadId: 1, allThreadsStopped: true });
  });
  session.on('Debugger.resumed', () => { paused = null; });
  session.on('Runtime.consoleAPICalled', ({ params }) => event('output', {
    category: /error|warn/.test(params.type) ? 'stderr' : 'stdout',
    output: params.args.map((a) => (a.type === 'string' ? a.value : describe(a))).join(' ') + '\n' }));
  parentPort.on('message', (msg) => {
    if (msg === 'done' && !runMode) {
      event('exited', { exitCode: 0 });
      event('terminated');
    }
  });

  const requests = {
    initialize: async () => ({ supportsConfigurationDoneRequest: true, supportsConditionalBreakpoints: true,
      supportsEvaluateForHovers: true }),
    async launch(args) {
      root = path.resolve(args.targetRoot || '.');
      const localRoot = path.resolve(args.localRoot || root);
      maps.length = 0;
      bundleFiles(root).forEach((f) => loadMap(f, localRoot));
      setTimeout(() => event('initialized'), 50);
      runMode = !!args.noDebug;
      if (runMode) {
        runBundle();
        let last = 0;
        fs.watch(root, { recursive: true }, () => {
          if (Date.now() - last > 300) {
            last = Date.now();
            setTimeout(runBundle, 200);
          }
        }).unref();
      }
    },
    async setBreakpoints(args) {
      if (!args.source || !args.source.path) return { breakpoints: [] };
      const file = path.resolve(args.source.path);
      for (const id of breakpoints.get(file) || []) await post('Debugger.removeBreakpoint', { breakpointId: id });
      const ids = [];
      const result = [];
      for (const bp of args.breakpoints || []) {
        const at = toBundle(file, bp.line);
        if (at) {
          const urls = [at.url, url.pathToFileURL(at.url).href].map((u) => u.replace(/[.*+?^${}()|[\]\\]/g, '\\$&'));
          const r = await post('Debugger.setBreakpointByUrl', { urlRegex: '^(' + urls.join('|') + ')$',
            lineNumber: at.line, condition: bp.condition || '' });
          ids.push(r.breakpointId);
        }
        result.push({ id: at ? 2147483647 : -1, verified: !!at, line: bp.line, source: args.source,
          message: at ? undefined : 'no code at line ' + bp.line });
      }
      breakpoints.set(file, ids);
      return { breakpoints: result };
    },
    async setExceptionBreakpoints(args) {
      await post('Debugger.setPauseOnExceptions', { state: (args.filters || []).length ? 'uncaught' : 'none' });
    },
    async configurationDone() { if (!runMode) runBundle(); },
    threads: async () => ({ threads: [{ id: 1, name: 'JerryScript' }] }),
    async stackTrace() {
      const frames = paused ? paused.callFrames.filter(inBundle) : [];
      return { totalFrames: frames.length, stackFrames: frames.map((f, id) => {
        const at = toSource(scripts.get(f.location.scriptId), f.location.lineNumber, f.location.columnNumber);
        return { id, name: f.functionName || 'global', source: { name: path.basename(at.path), path: at.path },
          line: at.line, column: 1 };
      }) };
    },
    async scopes(args) {
      const frame = frameOf(args.frameId);
      return { scopes: frame ? frame.scopeChain.map((s) => ({ name: s.type[0].toUpperCase() + s.type.slice(1),
        variablesReference: handle(s.object.objectId), expensive: s.type === 'global' })) : [] };
    },
    async variables(args) {
      const objectId = handles[args.variablesReference - 1];
      if (!objectId) return { variables: [] };
      const { result } = await post('Runtime.getProperties', { objectId, ownProperties: true });
      return { variables: result.filter((p) => p.value).slice(0, 200).map((p) => ({ name: p.name,
        value: describe(p.value), type: p.value.type, variablesReference: refOf(p.value) })) };
    },
    async evaluate(args) {
      const frame = frameOf(args.frameId);
      // code that the expression calls does not stop at the breakpoints
      await post('Debugger.setBreakpointsActive', { active: false });
      const r = await (frame
        ? post('Debugger.evaluateOnCallFrame', { callFrameId: frame.callFrameId, expression: args.expression })
        : post('Runtime.evaluate', { expression: args.expression }))
        .finally(() => post('Debugger.setBreakpointsActive', { active: true }));
      // an expression that fails is answered as the client shows an error: its message, of type internal##error
      if (r.exceptionDetails) {
        return { result: describe(r.result).split('\n')[0], type: 'internal##error', variablesReference: 0 };
      }
      return { result: describe(r.result), type: r.result.type, variablesReference: refOf(r.result) };
    },
    async continue() { if (paused) await post('Debugger.resume'); return { allThreadsContinued: true }; },
    async next() { stepping = true; await post('Debugger.stepOver'); },
    async stepIn() { stepping = true; await post('Debugger.stepInto'); },
    async stepOut() { stepping = true; await post('Debugger.stepOut'); },
    async pause() { await post('Debugger.pause'); },
    async disconnect() { setTimeout(end, 100); },
  };

  async function onRequest(msg) {
    const reply = { type: 'response', request_seq: msg.seq, command: msg.command };
    try {
      if (!requests[msg.command]) throw new Error('unsupported request ' + msg.command);
      // a request that answers nothing (launch, configurationDone, next, ...) gets no body
      send(Object.assign(reply, { success: true, body: await requests[msg.command](msg.arguments || {}) }));
    } catch (e) {
      send(Object.assign(reply, { success: false, message: e.message }));
    }
  }

  const server = net.createServer((socket) => {
    if (client) { socket.destroy(); return; }
    client = socket;
    let buffer = Buffer.alloc(0);
    socket.on('data', (d) => {
      buffer = Buffer.concat([buffer, d]);
      for (;;) {
        const end = buffer.indexOf('\r\n\r\n');
        const m = end < 0 ? null : /Content-Length: *(\d+)/i.exec(buffer.subarray(0, end).toString('latin1'));
        if (!m || buffer.length < end + 4 + Number(m[1])) break;
        const body = buffer.subarray(end + 4, end + 4 + Number(m[1])).toString('utf8');
        buffer = buffer.subarray(end + 4 + Number(m[1]));
        const request = JSON.parse(body);
        queue = queue.then(() => onRequest(request));
      }
    });
    socket.on('error', () => {});
    // the client has gone: so has the debuggee
    socket.on('close', end);
  });
  post('Debugger.enable')
    .then(() => post('Debugger.setBlackboxPatterns', { patterns: ['^node:', '^internal/'] }))
    .then(() => post('Runtime.enable'))
    .then(() => server.listen(workerData.port, '127.0.0.1', () => process.stdout.write(
      'JerryScript debug adapter stand-in: DAP on 127.0.0.1:' + workerData.port + '\n')));
}
