INSERT INTO attendee_journey_checklist (id, title, sort_order) VALUES ('journey', 'Your first day', 1);
INSERT INTO attendee_journey_activity (id, checklist_id, title, subtitle, description, picture_url, location_id, location_name, time, end_time, context_title, action_title, action_link, sort_order) VALUES
 ('a1', 'journey', 'Visit the expo hall', 'Hall B', 'Meet the exhibitors and collect your badge ribbon.', '', 3, 'Hall B', '10:00', NULL, 'Expo', 'Open the floor map', '/deepmap?map_region_id=3', 1),
 ('a2', 'journey', 'Watch the keynote', 'Main stage', 'The opening keynote with the year''s announcements.', '', 1, 'Main stage', '09:00', NULL, 'Keynote', 'See the session', '/index?serial=1', 2),
 ('a3', 'journey', 'Pick up your swag', 'Registration desk', 'Bags are handed out until the doors open.', '', 2, 'Registration', '08:00', 1000, '', '', '', 3);
INSERT INTO discover_sequence (id, name, is_default) VALUES ('day1', 'Day one', 1), ('quiet', 'Nothing yet', 0), ('members', 'Members', 0);
INSERT INTO discover_container (id, sequence_id, title, type, sort_order, data) VALUES
 ('w', 'day1', 'Welcome to Demo Con', 'welcome', 1, '{"subtitle": "Glad you are here", "bg_color": "#FF9146FF", "action_text": "See the map", "action_link": "/deepmap?map_region_id=3"}'),
 ('j', 'day1', 'Your first day', 'attendee_journey', 3, '{"checklist_id": "journey", "show_more": true, "deeplink": "/discoverv2_more?id=day1&name=Day%20one&container=j&type=attendee_journey&title=Your%20first%20day&list_id=journey"}'),
 ('q', 'day1', 'Quick links', 'quick_links', 2, '{"links": [{"link": "/schedule", "label": "Schedule", "image_url": ""}, {"link": "/deepmap?map_region_id=3", "label": "Map", "image_url": ""}]}'),
 ('f', 'day1', 'Featured', 'featured_sessions', 4, '{"show_more": true, "deeplink": "/discoverv2_more?id=day1&name=Day%20one&container=f&type=featured_sessions&title=Featured"}'),
 ('x', 'day1', 'Something new', 'poll', 5, '{}'),
 ('e', 'day1', 'Picked for you', 'recommendations_entity', 6, '{}'),
 ('r', 'day1', 'Sessions for you', 'recommendations', 7, '{}'),
 ('mo', 'members', 'Plan your day', 'welcome', 1, '{"action_text": "Sign in", "action_link": "/login"}'),
 ('mi', 'members', 'Welcome back', 'welcome_loggedin', 2, '{"subtitle": "Your agenda is ready"}');
INSERT INTO event (serial, original_serial, name, subtitle, description, time_start, time_stop, details_display_type, rank) VALUES
 (1, 'S-1', 'Opening Keynote', 'Main stage', 'The welcome talk.', '2026-12-17 09:00:00', '2026-12-17 10:00:00', 'session', 1),
 (2, 'S-2', 'Speedrun Panel', 'Hall B', 'Runners talk routes.', '2026-12-17 11:00:00', '2026-12-17 12:00:00', 'session', NULL),
 (3, 'S-3', 'Cosplay Parade', 'Plaza', 'Costumes on parade.', '2026-12-18 14:00:00', '2026-12-18 15:00:00', 'session', 2);
CREATE TABLE IF NOT EXISTS exhibitor (serial INTEGER PRIMARY KEY, name TEXT);
INSERT INTO exhibitor (serial, name) VALUES (7, 'Indie Showcase');
