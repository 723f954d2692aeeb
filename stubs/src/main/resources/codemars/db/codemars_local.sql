-- Stand-in for the empty local defect database that the vendor's CodeMars ships (can't be had).
-- codemars_local.db beside this file is made from it: (echo "PRAGMA page_size=1024;"; cat codemars_local.sql) | sqlite3 codemars_local.db
CREATE TABLE project (projectId TEXT PRIMARY KEY, projectName TEXT, projectPath TEXT, createTime TEXT,
  updateTime TEXT, createBy TEXT, changedBy TEXT, userName TEXT, codeDEXProjectName TEXT);
CREATE TABLE scan (scanId TEXT PRIMARY KEY, projectId TEXT, createTime TEXT, startTime TEXT, endTime TEXT,
  toolVersion TEXT, language TEXT, createBy TEXT, scanStatus INTEGER, ideVersion TEXT, codeLines TEXT);
CREATE TABLE defect_detail (defectId TEXT PRIMARY KEY, projectId TEXT, scanId TEXT, function TEXT,
  reportLine INTEGER, folder TEXT, fileName TEXT, extra TEXT, severity TEXT, longDescription TEXT, mergeKey TEXT,
  newMergekey TEXT, category TEXT, subcategory TEXT, language TEXT, issueType TEXT, checkerName TEXT, domain TEXT,
  autoFix INTEGER, createBy TEXT);
CREATE TABLE defect_event (eventId TEXT PRIMARY KEY, defectId TEXT, scanId TEXT, file TEXT, reportLine INTEGER,
  function TEXT, main TEXT, sequence TEXT, eventType TEXT, description TEXT, mergeKey TEXT, createBy TEXT);
CREATE TABLE defect_summary (summaryId TEXT PRIMARY KEY, defectId TEXT, projectId TEXT, scanId TEXT,
  mergeKey TEXT, reportLine INTEGER, domain TEXT, function TEXT, checkerName TEXT, folder TEXT, fileName TEXT,
  extra TEXT, category TEXT, subcategory TEXT, issueType TEXT, severity TEXT, longDescription TEXT,
  status INTEGER, mde TEXT, autoFix TEXT, language TEXT, comments TEXT, classification TEXT);
CREATE TABLE tool_fix_snippet (fixId TEXT PRIMARY KEY, defectId TEXT, seq INTEGER, startLine INTEGER,
  endLine INTEGER, content TEXT, action TEXT, hash TEXT);
CREATE TABLE code_snippet (snippetId TEXT PRIMARY KEY, defectId TEXT, content TEXT, startLine INTEGER,
  endLine INTEGER, reportLine INTEGER);
CREATE TABLE fix_snippet (snippetId TEXT PRIMARY KEY, defectId TEXT, content TEXT, startLine INTEGER,
  endLine INTEGER);
CREATE TABLE TestValue (key TEXT PRIMARY KEY, value TEXT);
INSERT INTO TestValue VALUES ('localPackagePath', '0');
