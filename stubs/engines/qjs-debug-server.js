// Stand-in for a QuickJS engine with its debugger built in, as an ACE app on a watch or TV runs it: the app's debug
// socket (/data/data/<pkg>/sock, reached by an adb forward) speaks the QuickJS debugger framing: 8 hex digits of
// length (payload and newline), '\n', a JSON payload, '\n'. No such engine can be had; this one runs the app's bundle
// in node (after four lines of its own, named by its path below the app's js folder, like the engine) and carries
// out what the debugger sends through node's own inspector, from a worker thread attached to the main thread:
//   {"type":"breakpoints","breakpoints":{"path","breakpoints":[{"line"}]}}, {"type":"stopOnException",...},
//   {"type":"continue"}, {"type":"request","request":{"request_seq","command","args"}} with command stackTrace,
//   scopes, variables, evaluate, continue, next, stepIn, stepOut, pause; it answers
//   {"type":"response","request_seq","body"} and sends {"type":"event","event":{"type":"StoppedEvent","reason",
//   "thread"}} (reason "entry" once a debugger is connected, then "breakpoint", "step", "exception", "pause") and
//   {"type":"event","event":{"type":"terminated"}} when the app's event loop has ended. Lines are 1-based.
//
//   node qjs-debug-server.js --port=PORT --js-root=DIR [--main=pages/index/index.js]
'use strict';
const { Worker, isMainThread, parentPort, workerData } = require('worker_threads');
const fs = require('fs');
const path = require('path');
const vm = require('vm');

if (isMainThread) {
  const args = Object.fromEntries(process.argv.slice(2).map((a) => {
    const m = /^--([^=]+)=(.*)$/.exec(a);
    return m ? [m[1], m[2]] : [a, ''];
  }));
  const main = (args.main || 'pages/index/index.js').replace(/\\/g, '/');
  const bundle = fs.readFileSync(path.join(path.resolve(args['js-root'] || '.'), main), 'utf8');
  const code = ['// QuickJS engine stand-in: the app bundle ' + main + ' follows on line 5',
    'var $app$ = { bundle: ' + JSON.stringify(main) + ' };',
    '// (the engine puts four lines of its own before each bundle; the debugger',
    '// takes them off again with its line offset)',
    bundle.replace(/\/\/[#@] ?source(Mapping)?URL=.*$/mg, '')].join('\n');
  const worker = new Worker(__filename, { workerData: { port: Number(args.port || 9229), main } });
  worker.on('message', (msg) => {
    if (msg === 'run') {
      // the timer gives the worker's breakpoints time to be set before the bundle is compiled
      setTimeout(() => {
        try {
          vm.runInThisContext(code, { filename: main });
        } catch (e) {
          console.error(e);
        }
        // the app runs on, its timers and other callbacks in this event loop, until the loop has nothing left
        worker.unref();
        process.once('beforeExit', () => { worker.ref(); worker.postMessage('done'); });
      }, 100);
    } else if (msg === 'exit') {
      process.exit(0);
    }
  });
  worker.on('error', (e) => { console.error(e); process.exit(1); });
} else {
  const inspector = require('inspector');
  const net = require('net');
  const { port, main } = workerData;
  const session = new inspector.Session();
  session.connectToMainThread();
  const post = (method, params) => new Promise((resolve, reject) =>
    session.post(method, params || {}, (err, res) => (err ? reject(err) : resolve(res))));
  let client = null;
  let paused = null;
  let stepping = false;
  let started = false;
  const handles = [];
  const breakpoints = new Map();

  const send = (payload) => {
    if (!client) return;
    const json = Buffer.from(JSON.stringify(payload), 'utf8');
    client.write(Buffer.concat([Buffer.from((json.length + 1).toString(16).padStart(8, '0') + '\n'), json, Buffer.from('\n')]));
  };
  const stopped = (reason) => send({ type: 'event', event: { type: 'StoppedEvent', reason, thread: 1 } });
  const handle = (objectId) => { handles.push(objectId); return handles.length; };
  const describe = (o) => (o.type === 'string' ? o.value
    : o.type === 'undefined' ? 'undefined' : o.type === 'function' ? o.description.split('\n')[0] + ' ...}'
    : o.description !== undefined ? o.description : String(o.value));
  const refOf = (o) => (o.objectId && o.type === 'object' && o.subtype !== 'null' ? handle(o.objectId) : 0);
  const frameOf = (frameId) => paused && paused.callFrames[frameId === undefined ? 0 : frameId];

  session.on('Debugger.paused', ({ params }) => {
    // a pause requested while the app idles stops in node's own JS (its event loop): a device engine pauses at the
    // app's next statement, so this steps on to it before the debugger is told
    if (params.reason === 'other' && scripts.get(params.callFrames[0].location.scriptId) !== main) {
      session.post('Debugger.stepInto');
      return;
    }
    paused = params;
    handles.length = 0;
    const reason = params.reason === 'exception' ? 'exception'
      : params.hitBreakpoints && params.hitBreakpoints.length ? 'breakpoint' : stepping ? 'step' : 'pause';
    stepping = false;
    stopped(reason);
  });
  session.on('Debugger.resumed', () => { paused = null; });
  const scripts = new Map();
  session.on('Debugger.scriptParsed', ({ params }) => scripts.set(params.scriptId, params.url));
  parentPort.on('message', (msg) => {
    if (msg === 'done') {
      send({ type: 'event', event: { type: 'terminated' } });
      setTimeout(() => parentPort.postMessage('exit'), 200);
    }
  });

  const requests = {
    async stackTrace() {
      return paused ? paused.callFrames.map((f, id) => ({ id, name: f.functionName,
        filename: scripts.get(f.location.scriptId) === main ? main : null, line: f.location.lineNumber + 1 })) : [];
    },
    async scopes(args) {
      const frame = frameOf(args.frameId);
      return frame ? frame.scopeChain.map((s) => ({ name: s.type[0].toUpperCase() + s.type.slice(1),
        reference: handle(s.object.objectId), expensive: s.type === 'global' })) : [];
    },
    async variables(args) {
      const objectId = handles[args.variablesReference - 1];
      if (!objectId) return [];
      const { result } = await post('Runtime.getProperties', { objectId, ownProperties: true });
      return result.filter((p) => p.value).slice(0, 200).map((p) => ({ name: p.name, value: describe(p.value),
        type: p.value.type, variablesReference: refOf(p.value) }));
    },
    async evaluate(args) {
      const frame = frameOf(args.frameId);
      const { result } = frame
        ? await post('Debugger.evaluateOnCallFrame', { callFrameId: frame.callFrameId, expression: args.expression })
        : await post('Runtime.evaluate', { expression: args.expression });
      return { result: describe(result), type: result.type, variablesReference: refOf(result) };
    },
    async continue() { await post('Debugger.resume'); return {}; },
    async next() { stepping = true; await post('Debugger.stepOver'); return {}; },
    async stepIn() { stepping = true; await post('Debugger.stepInto'); return {}; },
    async stepOut() { stepping = true; await post('Debugger.stepOut'); return {}; },
    async pause() { await post('Debugger.pause'); return {}; },
  };

  async function onMessage(msg) {
    if (msg.type === 'breakpoints') {
      const file = msg.breakpoints.path.replace(/\\/g, '/');
      for (const id of breakpoints.get(file) || []) await post('Debugger.removeBreakpoint', { breakpointId: id });
      const ids = [];
      for (const bp of msg.breakpoints.breakpoints || []) {
        const r = await post('Debugger.setBreakpointByUrl', { url: file, lineNumber: bp.line - 1,
          condition: bp.condition || '' });
        ids.push(r.breakpointId);
      }
      breakpoints.set(file, ids);
    } else if (msg.type === 'stopOnException') {
      await post('Debugger.setPauseOnExceptions', { state: msg.stopOnException ? 'all' : 'none' });
    } else if (msg.type === 'continue') {
      if (!started) {
        started = true;
        parentPort.postMessage('run');
      } else if (paused) {
        await post('Debugger.resume');
      }
    } else if (msg.type === 'request') {
      const { request_seq: seq, command, args } = msg.request;
      let body = null;
      try {
        body = requests[command] ? await requests[command](args || {}) : null;
      } catch (e) {
        console.error(command + ': ' + e.message);
      }
      send({ type: 'response', request_seq: seq, body });
    }
  }

  const server = net.createServer((socket) => {
    if (client) { socket.destroy(); return; }
    let buffer = Buffer.alloc(0);
    socket.on('data', (d) => {
      if (!client) {
        // the first bytes of a debugger (the device's netstat check only connects)
        client = socket;
      }
      buffer = Buffer.concat([buffer, d]);
      while (buffer.length >= 9) {
        const length = parseInt(buffer.subarray(0, 8).toString('latin1'), 16);
        if (buffer.length < 9 + length) break;
        const payload = buffer.subarray(9, 9 + length - 1).toString('utf8');
        buffer = buffer.subarray(9 + length);
        onMessage(JSON.parse(payload)).catch((e) => console.error(e));
      }
    });
    socket.on('error', () => {});
    socket.on('close', () => { if (client === socket) client = null; });
    // a debugger that has connected sees the engine stopped at the entry of the app
    setTimeout(() => { if (!socket.destroyed && !started) { client = client || socket; if (client === socket) stopped('entry'); } }, 500);
  });
  post('Debugger.enable').then(() => post('Runtime.enable')).then(() => {
    server.listen(port, '127.0.0.1', () => console.log('QuickJS engine stand-in: ' + main
      + ' waits for a debugger on 127.0.0.1:' + port));
  });
}
