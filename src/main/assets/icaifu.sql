# Schema of icaifu.db, run by DatabaseHelper.onCreate: one statement per ';', '#' lines are comments.
# Cover lists cached per channel: indexdata = channel key, content = list JSON.
CREATE TABLE IF NOT EXISTS cover (
	indexdata TEXT,
	content TEXT
);
# The user's index (one row, JSON).
CREATE TABLE IF NOT EXISTS indexdata (
	content TEXT
);
# The source list of the customize screen (one row, JSON).
CREATE TABLE IF NOT EXISTS customize (
	content TEXT
);
