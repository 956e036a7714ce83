-- A Discover sequence whose up next lists the attendee's agenda (their meetings among it); the
-- meetings come from the proxy backend (routes.json), not from the event data.
INSERT INTO discover_sequence (id, name, is_default) VALUES ('day', 'Today', 1);
INSERT INTO discover_container (id, sequence_id, title, type, sort_order, data) VALUES ('u', 'day', 'Up next', 'up_next', 1, '{}');
